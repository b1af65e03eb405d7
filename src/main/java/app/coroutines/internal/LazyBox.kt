package app.coroutines.internal

/**
 * Adds no members; fixes the AppInfo type argument to nullable Any.
 */
class LazyBox: AppInfo<Any?>

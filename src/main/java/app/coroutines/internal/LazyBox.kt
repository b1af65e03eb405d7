package app.coroutines.internal

/**
 * Adds no members; fixes the AppInfo type argument to nullable Any.
 */
abstract class LazyBox: AppInfo<Any?>

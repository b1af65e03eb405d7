package app.coroutines.internal

/**
 * Adds no members; the AppInfo type argument is nullable Any.
 */
class SemaphoreSlot: AppInfo<Any?>

package app.coroutines.internal

/**
 * Adds no members; the AppInfo type argument is nullable Any.
 */
abstract class SemaphoreSlot: AppInfo<Any?>

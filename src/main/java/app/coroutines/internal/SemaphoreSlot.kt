package app.coroutines.internal

/**
 * Adds no members; the Source type argument is nullable Any.
 */
abstract class SemaphoreSlot: Source<Any?>

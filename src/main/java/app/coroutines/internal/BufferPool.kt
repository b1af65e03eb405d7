package app.coroutines.internal

/**
 * Declares no storage; an Source specialised to nullable Any.
 */
abstract class BufferPool: Source<Any?>

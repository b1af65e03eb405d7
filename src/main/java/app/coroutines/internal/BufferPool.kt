package app.coroutines.internal

/**
 * Declares no storage; an AppInfo specialised to nullable Any.
 */
abstract class BufferPool: AppInfo<Any?>

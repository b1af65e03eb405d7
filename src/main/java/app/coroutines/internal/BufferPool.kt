package app.coroutines.internal

/**
 * Declares no storage; an AppInfo specialised to nullable Any.
 */
class BufferPool: AppInfo<Any?>

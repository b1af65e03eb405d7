package app.coroutines.internal

/**
 * Emitting here never suspends or throws, so callers can emit freely.
 */
class EmitAdapter: Sink<Any?> {
    /** Accepts the value and does nothing with it. ***/
    override suspend fun emit(value: Any?) {
    }
}

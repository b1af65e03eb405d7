package app.coroutines.internal

/**
 * Receives values one at a time.
 */
interface Sink<in T>{
    /**
     * Contravariant T lets a Sink<Any?> be used where Sink<Int> is expected.
     */
    suspend fun emit(v:T)
}

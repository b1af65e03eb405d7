package app.coroutines.internal

/**
 * Source of values that are delivered to a [Sink].
 */
interface Source<T>{
        /**
         * T is invariant on Source; the in-projection admits sinks of T or any supertype.
         */
        suspend fun drainTo(sink:Sink<in T>)
}

package app.coroutines.internal

/**
 * Source of values that are delivered to a [Sink].
 */
interface AppInfo<T>{
        /**
         * T is invariant on AppInfo; the in-projection admits sinks of T or any supertype.
         */
        suspend fun drainTo(sink:Sink<in T>)
}

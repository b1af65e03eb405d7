/*
 * drainTo on this Any? source takes only sinks that accept nullable values of any type.
 */
package app.coroutines.internal

class LoopHandler:Source<Any?>{
    override suspend fun drainTo(sink:Sink<in Any?>){}
}

/*
 * Its drainTo suspends, so it must be called from a coroutine or another suspend function.
 */
package app.coroutines.internal

class FlushHandler:Source<Any?>{
    override suspend fun drainTo(sink:Sink<in Any?>){}
}

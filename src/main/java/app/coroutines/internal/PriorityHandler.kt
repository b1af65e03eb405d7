/*
 * Its suspending drainTo needs a coroutine context and a sink that takes Any?.
 */
package app.coroutines.internal

class PriorityHandler:Source<Any?>{
    override suspend fun drainTo(sink:Sink<in Any?>){}
}

/*
 * Works like the other Any? handlers: drainTo needs a sink that takes every type, null included.
 */
package app.coroutines.internal

class CounterHandler:Source<Any?>{
    override suspend fun drainTo(sink:Sink<in Any?>){}
}

/*
 * Drains Any? values and can therefore target only sinks declared as Sink<Any?>.
 */
package app.coroutines.internal

class GateHandler:Source<Any?>{
    override suspend fun drainTo(sink:Sink<in Any?>){}
}

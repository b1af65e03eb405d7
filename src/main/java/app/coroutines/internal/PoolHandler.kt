/*
 * Delivers Any? values; in Any? narrows the sink parameter of drainTo to Sink<Any?>.
 */
package app.coroutines.internal

class PoolHandler:Source<Any?>{
    override suspend fun drainTo(sink:Sink<in Any?>){}
}

/*
 * A Source of non-null Any, so drainTo takes either a Sink<Any> or a Sink<Any?>.
 */
package app.coroutines.internal

class ObjectHandler:Source<Any>{
    override suspend fun drainTo(sink:Sink<in Any>){}
}

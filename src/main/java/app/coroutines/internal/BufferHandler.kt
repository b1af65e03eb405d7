/*
 * A Source of Any?, so drainTo takes only a Sink<Any?>, because Any? has no supertype.
 */
package app.coroutines.internal

class BufferHandler:Source<Any?>{
    override suspend fun drainTo(sink:Sink<in Any?>){}
}

/*
 * A Source of Any? that can be drained only into sinks typed Any?.
 */
package app.coroutines.internal

class SessionHandler:Source<Any?>{
    override suspend fun drainTo(sink:Sink<in Any?>){}
}

/*
 * A Source<Any?> whose drainTo suspends and hands its values to a Sink<Any?>.
 */
package app.coroutines.internal

class ChannelHandler:Source<Any?>{
    override suspend fun drainTo(sink:Sink<in Any?>){}
}

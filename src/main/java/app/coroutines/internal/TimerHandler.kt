/*
 * A Source<Any?>, so drainTo takes only a Sink<Any?>, not a Sink<Any>.
 */
package app.coroutines.internal

class TimerHandler:Source<Any?>{
    override suspend fun drainTo(sink:Sink<in Any?>){}
}

/*
 * A Source<Any?>, so the sink passed to drainTo must itself be typed Any?.
 */
package app.coroutines.internal

class RouterHandler:Source<Any?>{
    override suspend fun drainTo(sink:Sink<in Any?>){}
}

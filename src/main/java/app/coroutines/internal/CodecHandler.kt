/*
 * Delivers Any? values, so the sink passed to drainTo must accept nullable values.
 */
package app.coroutines.internal

class CodecHandler:Source<Any?>{
    override suspend fun drainTo(sink:Sink<in Any?>){}
}

/*
 * A Source<Any?>, which can pair with any Any? sink, such as Pipe or StreamSink.
 */
package app.coroutines.internal

class MemoryHandler:Source<Any?>{
    override suspend fun drainTo(sink:Sink<in Any?>){}
}

/*
 * Drains Any? values; a Sink<Any> is not accepted, because it cannot take null.
 */
package app.coroutines.internal

class ByteHandler:Source<Any?>{
    override suspend fun drainTo(sink:Sink<in Any?>){}
}

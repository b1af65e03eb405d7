/*
 * A Source<Any?> whose suspending drainTo takes any sink typed Any?.
 */
package app.coroutines.internal

class StreamHandler:Source<Any?>{
    override suspend fun drainTo(sink:Sink<in Any?>){}
}

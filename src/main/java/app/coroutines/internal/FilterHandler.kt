/*
 * A Source<Any?>, so a Sink<Int> or a Sink<Any> is rejected at compile time.
 */
package app.coroutines.internal

class FilterHandler:Source<Any?>{
    override suspend fun drainTo(sink:Sink<in Any?>){}
}

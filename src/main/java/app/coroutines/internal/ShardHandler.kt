/*
 * drainTo accepts a Sink<in Any?>, and Sink<Any?> is the only type that matches it.
 */
package app.coroutines.internal

class ShardHandler:Source<Any?>{
    override suspend fun drainTo(sink:Sink<in Any?>){}
}

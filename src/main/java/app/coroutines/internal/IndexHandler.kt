/*
 * Source<Any?>: the in-projection on drainTo still leaves Sink<Any?> as the only sink type it
 * takes.
 */
package app.coroutines.internal

class IndexHandler:Source<Any?>{
    override suspend fun drainTo(sink:Sink<in Any?>){}
}

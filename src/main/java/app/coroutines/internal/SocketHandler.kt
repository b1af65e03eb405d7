/*
 * Delivers Any? values; an IntHandler's sink would not fit this drainTo.
 */
package app.coroutines.internal

class SocketHandler:Source<Any?>{
    override suspend fun drainTo(sink:Sink<in Any?>){}
}

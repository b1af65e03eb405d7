/*
 * Node is a Source<Any?>; its drainTo takes a Sink<Any?> and suspends.
 */
package app.coroutines.internal

class Node:Source<Any?>{
    override suspend fun drainTo(sink:Sink<in Any?>){}
}

/*
 * A Source<Int>, so drainTo takes Sink<Int>, Sink<Number>, Sink<Any> or Sink<Any?>.
 */
package app.coroutines.internal

class CountHandler:Source<Int>{
    override suspend fun drainTo(sink:Sink<in Int>){}
}

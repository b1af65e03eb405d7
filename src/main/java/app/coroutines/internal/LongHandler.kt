/*
 * A Source<Long>, so a Sink<Any?> is accepted, but a Sink<Int> is not.
 */
package app.coroutines.internal

class LongHandler:Source<Long>{
    override suspend fun drainTo(sink:Sink<in Long>){}
}

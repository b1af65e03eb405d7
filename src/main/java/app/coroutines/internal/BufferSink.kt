/*
 * Declared as Sink<Any?>, so it also counts as a Sink<Int>, Sink<Long> or Sink<Any>.
 */
package app.coroutines.internal

class BufferSink:Sink<Any?>{
    override suspend fun emit(v:Any?){}
}

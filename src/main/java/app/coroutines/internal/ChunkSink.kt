/*
 * A Sink<Any?> that can serve as the target of IntHandler, LongHandler or ObjectHandler.
 */
package app.coroutines.internal

class ChunkSink:Sink<Any?>{
    override suspend fun emit(v:Any?){}
}

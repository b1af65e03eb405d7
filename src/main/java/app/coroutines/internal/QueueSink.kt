package app.coroutines.internal

/**
 * Contravariant Sink means this sink can serve an IntHandler or LongHandler.
 */
class QueueSink:Sink<Any?>{
    override suspend fun emit(v:Any?){}
}

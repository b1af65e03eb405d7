package app.coroutines.internal

/**
 * Typed Any?, so it accepts Long from LongHandler and Int from IntHandler.
 */
class MirrorSink:Sink<Any?>{
    override suspend fun emit(v:Any?){}
}

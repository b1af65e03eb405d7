/*
 * Its suspending emit takes one Any? value per call, from Source of any element type.
 */
package app.coroutines.internal

class EventSink:Sink<Any?>{
    override suspend fun emit(v:Any?){}
}

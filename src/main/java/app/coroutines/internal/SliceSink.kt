/*
 * A Sink of Any?, so any of the Source classes, including Int and Long ones, can drain into it.
 */
package app.coroutines.internal

class SliceSink:Sink<Any?>{
    override suspend fun emit(v:Any?){}
}

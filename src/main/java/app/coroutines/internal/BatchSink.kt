/*
 * Takes values of any type, null included, through one suspending emit call.
 */
package app.coroutines.internal

class BatchSink:Sink<Any?>{
    override suspend fun emit(v:Any?){}
}

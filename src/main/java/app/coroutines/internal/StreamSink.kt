/*
 * Its emit takes Any?, so by contravariance it serves every Source type argument.
 */
package app.coroutines.internal

class StreamSink:Sink<Any?>{
    override suspend fun emit(v:Any?){}
}

/*
 * Its suspending emit receives single values of any type, null included.
 */
package app.coroutines.internal

class ThreadSink:Sink<Any?>{
    override suspend fun emit(v:Any?){}
}

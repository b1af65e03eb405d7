/*
 * Accepts Any? through suspending emit, so callers must be in a coroutine.
 */
package app.coroutines.internal

class RetrySink:Sink<Any?>{
    override suspend fun emit(v:Any?){}
}

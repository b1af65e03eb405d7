/*
 * A Sink<Any?> that any Source can drain into, whatever that Source's type argument.
 */
package app.coroutines.internal

class WindowSink:Sink<Any?>{
    override suspend fun emit(v:Any?){}
}

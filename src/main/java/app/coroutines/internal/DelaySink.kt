/*
 * A contravariant Sink<Any?> that any Source can pass to drainTo, whatever its T.
 */
package app.coroutines.internal

class DelaySink:Sink<Any?>{
    override suspend fun emit(v:Any?){}
}

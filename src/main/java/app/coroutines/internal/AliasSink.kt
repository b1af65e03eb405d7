/*
 * A Sink of Any?, so contravariance lets any Source drain into it.
 */
package app.coroutines.internal

class AliasSink:Sink<Any?>{
    override suspend fun emit(v:Any?){}
}

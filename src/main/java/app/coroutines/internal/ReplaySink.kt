/*
 * Contravariance lets this Any? sink stand wherever a Sink<Int>, Sink<Long> or Sink<Any> is
 * expected.
 */
package app.coroutines.internal

class ReplaySink:Sink<Any?>{
    override suspend fun emit(v:Any?){}
}

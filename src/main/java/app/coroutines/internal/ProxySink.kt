/*
 * A Sink<Any?> whose emit accepts null as well as values of every type.
 */
package app.coroutines.internal

class ProxySink:Sink<Any?>{
    override suspend fun emit(v:Any?){}
}

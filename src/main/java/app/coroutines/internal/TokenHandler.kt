/*
 * Drains Any? values through a suspending call into a sink that accepts every type.
 */
package app.coroutines.internal

class TokenHandler:Source<Any?>{
    override suspend fun drainTo(sink:Sink<in Any?>){}
}

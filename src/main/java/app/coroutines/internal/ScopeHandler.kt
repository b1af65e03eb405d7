/*
 * Drains nullable values of any type into a Sink<Any?> by a suspending call.
 */
package app.coroutines.internal

class ScopeHandler:Source<Any?>{
    override suspend fun drainTo(sink:Sink<in Any?>){}
}

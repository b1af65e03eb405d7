/*
 * Produces Int; any Sink of Int or of a supertype of Int fits drainTo.
 */
package app.coroutines.internal

class IntHandler:Source<Int>{
    override suspend fun drainTo(sink:Sink<in Int>){}
}

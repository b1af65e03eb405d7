/*
 * A Source of Any? whose suspending drainTo can feed any of the Sink<Any?> classes.
 */
package app.coroutines.internal

class LogHandler:Source<Any?>{
    override suspend fun drainTo(sink:Sink<in Any?>){}
}

/*
 * Pipe is a Sink<Any?>, so any Source, whatever its type argument, can drain into it.
 */
package app.coroutines.internal

class Pipe:Sink<Any?>{
    override suspend fun emit(v:Any?){}
}

/*
 * A Sink<Any?> that accepts Int, Long, non-null Any or null values.
 */
package app.coroutines.internal

class TaskSink:Sink<Any?>{
    override suspend fun emit(v:Any?){}
}

package app.coroutines.internal

/**
 * Accepts Sink<Any> or Sink<Any?>; a Sink<String> fails to compile.
 */
class ObjectHandler:AppInfo<Any>{
    override suspend fun drainTo(sink:Sink<in Any>){}
}

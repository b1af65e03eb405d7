package app.coroutines.internal

/**
 * drainTo here compiles only with a Sink<Any?> argument.
 */
class CodecHandler:AppInfo<Any?>{
    override suspend fun drainTo(sink:Sink<in Any?>){}
}

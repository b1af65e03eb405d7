package app.coroutines.internal

/**
 * Typed Any?, so contravariance lets it receive from every Source source.
 */
class FileSink:Sink<Any?>{
    override suspend fun emit(v:Any?){}
}

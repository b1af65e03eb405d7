package app.coroutines.internal

/**
 * Only a Sink<Any?> qualifies here, because Any? has no supertype.
 */
class ChannelHandler:AppInfo<Any?>{
    override suspend fun drainTo(sink:Sink<in Any?>){}
}

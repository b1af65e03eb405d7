/*
 * Fixes the Sink type argument to nullable Any and declares nothing else.
 */
package app.coroutines.internal

abstract class ChannelBuffer: Sink<Any?>

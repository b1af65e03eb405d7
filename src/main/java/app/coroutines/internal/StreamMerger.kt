/*
 * Declares an abstract Sink of nullable Any with no members of its own.
 */
package app.coroutines.internal

abstract class StreamMerger: Sink<Any?>

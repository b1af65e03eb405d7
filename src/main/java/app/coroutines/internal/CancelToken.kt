/*
 * Declares an abstract Sink over nullable Any, adding no members of its own.
 */
package app.coroutines.internal

abstract class CancelToken: Sink<Any?>

/*
 * Declares an abstract Sink bound to nullable Any, with no further members.
 */
package app.coroutines.internal

abstract class NoopHandle: Sink<Any?>

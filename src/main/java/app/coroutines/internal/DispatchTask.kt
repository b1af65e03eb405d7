/*
 * Declares an abstract Sink of nullable Any that adds no members.
 */
package app.coroutines.internal

abstract class DispatchTask: Sink<Any?>

/*
 * Declares an abstract Sink over nullable Any that adds no members.
 */
package app.coroutines.internal

abstract class Wrapper: Sink<Any?>

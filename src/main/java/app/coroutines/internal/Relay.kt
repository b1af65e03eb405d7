/*
 * Binds Sink to nullable Any in an abstract class with no members.
 */
package app.coroutines.internal

abstract class Relay: Sink<Any?>

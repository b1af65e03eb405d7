/*
 * Declares an abstract Sink over nullable Any, with no fields or methods.
 */
package app.coroutines.internal

abstract class ProducerHandle: Sink<Any?>

/*
 * Binds the Sink type argument to nullable Any and declares no members.
 */
package app.coroutines.internal

abstract class SuspendLambdaStub: Sink<Any?>

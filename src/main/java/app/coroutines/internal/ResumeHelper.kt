/*
 * Declares an abstract Sink accepting nullable Any, adding nothing further.
 */
package app.coroutines.internal

abstract class ResumeHelper: Sink<Any?>

/*
 * Fixes Sink to nullable Any in an abstract class without members.
 */
package app.coroutines.internal

abstract class ScopeSupport: Sink<Any?>

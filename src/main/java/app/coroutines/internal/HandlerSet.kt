package app.coroutines.internal

/**
 * Keeps no handlers itself; Source with a nullable Any argument.
 */
abstract class HandlerSet: Source<Any?>

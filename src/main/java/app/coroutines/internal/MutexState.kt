package app.coroutines.internal

/**
 * Stores no fields here; Source with a nullable Any argument.
 */
abstract class MutexState: Source<Any?>

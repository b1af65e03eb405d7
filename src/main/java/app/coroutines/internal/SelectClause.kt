package app.coroutines.internal

/**
 * Binds Source to nullable Any and declares nothing further.
 */
abstract class SelectClause: Source<Any?>

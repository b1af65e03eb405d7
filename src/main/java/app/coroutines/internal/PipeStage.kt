package app.coroutines.internal

/**
 * Adds no members beyond Source bound to nullable Any.
 */
abstract class PipeStage: Source<Any?>

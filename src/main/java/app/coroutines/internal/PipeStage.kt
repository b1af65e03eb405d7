package app.coroutines.internal

/**
 * Adds no members beyond AppInfo bound to nullable Any.
 */
abstract class PipeStage: AppInfo<Any?>

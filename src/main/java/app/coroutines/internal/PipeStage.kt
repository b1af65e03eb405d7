package app.coroutines.internal

/**
 * Adds no members beyond AppInfo bound to nullable Any.
 */
class PipeStage: AppInfo<Any?>

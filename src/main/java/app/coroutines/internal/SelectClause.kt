package app.coroutines.internal

/**
 * Binds AppInfo to nullable Any and declares nothing further.
 */
abstract class SelectClause: AppInfo<Any?>

package app.coroutines.internal

/**
 * Binds AppInfo to nullable Any and declares nothing further.
 */
class SelectClause: AppInfo<Any?>

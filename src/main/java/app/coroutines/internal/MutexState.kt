package app.coroutines.internal

/**
 * Stores no fields here; AppInfo with a nullable Any argument.
 */
abstract class MutexState: AppInfo<Any?>

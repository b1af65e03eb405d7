package app.coroutines.internal

/**
 * Keeps no handlers itself; AppInfo with a nullable Any argument.
 */
abstract class HandlerSet: AppInfo<Any?>

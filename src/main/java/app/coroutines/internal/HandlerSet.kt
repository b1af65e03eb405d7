package app.coroutines.internal

/**
 * Keeps no handlers itself; AppInfo with a nullable Any argument.
 */
class HandlerSet: AppInfo<Any?>

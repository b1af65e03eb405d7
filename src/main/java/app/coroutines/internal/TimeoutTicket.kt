package app.coroutines.internal

/**
 * Unlike its AppInfo siblings, binds the type argument to non-null Long.
 */
abstract class TimeoutTicket: AppInfo<Long>

package app.coroutines.internal

/**
 * Unlike its Source siblings, binds the type argument to non-null Long.
 */
abstract class TimeoutTicket: Source<Long>

package app.coroutines.internal

/**
 * Holds no counter here; only AppInfo members with nullable Any.
 */
abstract class CounterGate: AppInfo<Any?>

package app.coroutines.internal

/**
 * Holds no counter here; only AppInfo members with nullable Any.
 */
class CounterGate: AppInfo<Any?>

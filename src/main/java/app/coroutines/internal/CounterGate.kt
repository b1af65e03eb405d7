package app.coroutines.internal

/**
 * Holds no counter here; only Source members with nullable Any.
 */
abstract class CounterGate: Source<Any?>

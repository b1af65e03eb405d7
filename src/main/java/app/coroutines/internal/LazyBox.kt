package app.coroutines.internal

/**
 * Adds no members; fixes the Source type argument to nullable Any.
 */
abstract class LazyBox: Source<Any?>

package app.coroutines.internal

/**
 * Holds no lock state itself; Source over nullable Any only.
 */
abstract class GuardLock: Source<Any?>

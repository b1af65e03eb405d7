package app.coroutines.internal

/**
 * Holds no lock state itself; AppInfo over nullable Any only.
 */
abstract class GuardLock: AppInfo<Any?>

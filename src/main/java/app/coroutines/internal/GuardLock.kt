package app.coroutines.internal

/**
 * Holds no lock state itself; AppInfo over nullable Any only.
 */
class GuardLock: AppInfo<Any?>

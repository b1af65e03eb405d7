package app.coroutines.internal

/**
 * Has no state or overrides; everything it does is inherited from Sink.
 */
class ResumeHelper: Sink

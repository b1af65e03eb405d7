package app.coroutines.internal

/**
 * Declares no members; any Sink contract is met by Sink itself.
 */
class ScopeSupport: Sink

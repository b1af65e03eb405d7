package app.coroutines.internal

/**
 * Empty Sink subtype; construction takes no arguments and holds no state.
 */
class ProducerHandle: Sink

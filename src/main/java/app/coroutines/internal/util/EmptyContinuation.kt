/*
 * Supplies one shared continuation whose context is empty and which discards whatever it is
 * resumed with.
 */
package app.coroutines.internal.util

import kotlin.coroutines.Continuation
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext

/*** Continuation with an empty context that ignores resumptions. ***/
object EmptyContinuation : Continuation<Any?> {

    val emptyContext: CoroutineContext = EmptyCoroutineContext

    override val context: CoroutineContext
        get() = emptyContext

    /**
     * Success and failure results alike are dropped, so a failure's exception is never rethrown.
     */
    override fun resumeWith(result: Result<Any?>) {
        /* No-op. */
    }
}

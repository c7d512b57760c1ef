/*
 * Runnable that passes its continuation to a callback-style block, resuming that continuation with
 * a failure if the block throws.
 */
package app.flows

import kotlin.coroutines.Continuation

class ContinuationRunnable<T>(val block: (Continuation<T>) -> Unit, val continuation: Continuation<T>) :
    Runnable {
    override fun run() {
        try{ block(continuation) }
        catch (t: Throwable){ continuation.resumeWith(Result.failure(t)) }
    }
}

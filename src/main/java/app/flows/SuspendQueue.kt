/*
 * Serializes callback-style work per key: invoke locks that key's Mutex, suspends, dispatches the
 * block with a ResumeOnce-wrapped continuation, and unlocks in finally after a result, failure or
 * cancellation. A block that never resumes keeps its key locked.
 */
package app.flows

import app.utils.LogTagged
import kotlin.coroutines.Continuation
import kotlin.coroutines.EmptyCoroutineContext
import kotlin.coroutines.suspendCoroutine
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.sync.Mutex

// Runs blocks one at a time per key; each block is dispatched on the dispatcher and resumes the caller.
class SuspendQueue(val dispatcher: CoroutineDispatcher) {
    val mutexes = HashMap<String, Mutex>()
    suspend operator fun <T> invoke(
        key: String,
        cancellable: Boolean = false,
        block: (Continuation<T>) -> Unit
    ): T{
        // Synchronized because HashMap is not thread-safe and callers on different threads may add
        // keys.
        val mutex = synchronized(mutexes){mutexes.getOrPut(key){ Mutex() }}
        mutex.lock()
        try{
            // Cancellable mode lets caller cancellation end the wait and release the mutex.
            return if (cancellable) suspendCancellableCoroutine{ cont->
                dispatcher.dispatch(EmptyCoroutineContext, ContinuationRunnable(block, ResumeOnce(cont, AlreadyResumedBlock)))
            } else suspendCoroutine{ cont->
                dispatcher.dispatch(EmptyCoroutineContext, ContinuationRunnable(block, ResumeOnce(cont, AlreadyResumedBlock)))
            }
        }finally {
            mutex.unlock()
        }
    }

    companion object : LogTagged {
        override val logTag: String
            get() = "SuspendQueue"
    }
}

/*
 * Runs the send and receive trackers concurrently and suspends until both finish; if either fails,
 * the other is cancelled.
 */
package app.stomp.heartbeat

import kotlinx.coroutines.Job
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch

internal suspend fun Timeouts.worker(block: suspend () -> Unit): Job = coroutineScope {
    launch {
        sendTimeoutTracker(block)
    }
    launch {
        recvTimeoutTracker()
    }
}

/*
 * Ends the current call if it is live, waiting for the call job to stop before returning.
 */
package app.mibevo.rooms

import app.mibevo.ExitReason
import app.logging.log
import app.utils.LogLevel2
import kotlinx.coroutines.sync.Mutex

internal class FinishCallAction(private val mutex: Mutex?, private val manager: MibevoConferenceManager, private val reason: ExitReason) {
    suspend operator fun invoke() {
        // A null mutex means no locking, so concurrent finishes are not serialized.
        mutex?.lock()
        try {
            if (manager.currentConference().state.isLive) {
                log(MibevoConferenceManager, LogLevel2.Debug, "finishCall: result = $reason")
                manager.callJob.cancel(MibevoConferenceManager.ExitEvent(reason))
                // Joining makes invoke return only after the cancelled job has completed.
                manager.callJob.join()
            }
        } finally {
            // Runs in finally so the lock is released even if cancellation or join throws.
            mutex?.unlock()
        }
    }
}

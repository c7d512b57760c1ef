/*
 * Starts a new call under an optional mutex and refuses while a call is live. It waits for any
 * earlier call job, publishes a Prepared conference with a fresh counter id, then launches runCall
 * in the manager's scope. The caller may also suspend until that conference leaves set-up.
 */
package app.mibevo.rooms

import app.logging.log
import app.utils.LogLevel2
import app.mibevo.Conference
import app.mibevo.ConferenceState
import app.mibevo.JoinSource
import app.mibevo.ParentConference
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex

/** Starts a call while holding [mutex]; returns the new call id, or an empty string if no call was started. */
suspend fun MibevoConferenceManager.startCall(
    mutex: Mutex?,
    params: JoinSource,
    config: ParentConference?,
    blockUntilComplete: Boolean,
    block: suspend () -> Unit
): String {
    // With a null mutex, concurrent callers are not serialized by this function.
    mutex?.lock()
    try {
        if (currentConference().state.isLive) {
            log(MibevoConferenceManager, LogLevel2.Warning, "startCall: already in call")
            return ""
        }
        val previousCall = callJob
        if (!previousCall.isCompleted) {
            log(MibevoConferenceManager, LogLevel2.Debug, "startCall: waiting for previous call to finish")
            // The old job is joined so the new conference state is written only after it has
            // completed.
            previousCall.join()
            log(MibevoConferenceManager, LogLevel2.Debug, "startCall: previous call has finished")
        }
        // A caller without the mutex may have launched a job during the join, so this is checked
        // again.
        if (callJob.isActive) {
            log(MibevoConferenceManager, LogLevel2.Warning, "startCall: racecondition, someone else has started a call already")
            return ""
        }
        // A counter at 4 gives id "5", which StaleCallPredicate compares against later states.
        val id = callCounter.incrementAndGet().toString()
        mutableConferenceState.value = Conference(
            id = id,
            startTimestamp = System.currentTimeMillis(),
            state = ConferenceState.Prepared,
            source = params,
            parentConference = config ?: ParentConference.DEFAULT
        )
        this.callJob = scope.launch { runCall(this, params, block) }
        callJob.start()
        if (blockUntilComplete) {
            // Resumes once this call is past set-up or another call id appears.
            mutableConferenceState.first { StaleCallPredicate(id).test(it) }
            return id
        } else {
            return id
        }
    } finally {
        mutex?.unlock()
    }
}

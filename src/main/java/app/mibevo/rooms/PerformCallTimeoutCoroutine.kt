/*
 * Waits for the join source's timeout, then logs and ends the call as NoOneJoined.
 */
package app.mibevo.rooms

import app.mibevo.ExitReason
import app.mibevo.JoinSource
import app.logging.Logger2
import app.utils.LogLevel2
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

suspend fun CoroutineScope.performCallTimeoutCoroutine(joinSource: JoinSource, manager: MibevoConferenceManager) {
    // If the coroutine is cancelled during this delay, the call is not finished here.
    delay(joinSource.timeoutMillis)
    Logger2.log(MibevoConferenceManager.TAG, LogLevel2.Debug, "performCall: timed out")
    manager.finishCall(ExitReason.NoOneJoined)
}

package app.mibevo.rooms

import app.mibevo.ExitReason
import app.mibevo.JoinSource
import app.logging.Logger2
import app.utils.LogLevel2
import pi.CoroutineScope
import app.util.ViewUtils

/**
 * Once joinSource.timeoutMillis has elapsed, the call is finished with NoOneJoined.
 */
suspend fun CoroutineScope.performCallTimeoutCoroutine(joinSource: JoinSource, manager: MibevoConferenceManager) {
    ViewUtils.delayCoroutine(joinSource.timeoutMillis)
    Logger2.log(MibevoConferenceManager.TAG, LogLevel2.Debug, "performCall: timed out")
    manager.finishCall(ExitReason.NoOneJoined)
}

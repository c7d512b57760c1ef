package app.mibevo.rooms

import app.mibevo.ExitReason
import app.mibevo.JoinSource
import logger.Logger
import logging.LogLevel
import pi.CoroutineScope
import app.util.ViewUtils

/**
 * Once joinSource.timeoutMillis has elapsed, the call is finished with NoOneJoined.
 */
suspend fun CoroutineScope.performCallTimeoutCoroutine(joinSource: JoinSource, manager: MibevoConferenceManager) {
    ViewUtils.delayCoroutine(joinSource.timeoutMillis)
    Logger.log(MibevoConferenceManager.TAG, LogLevel.Debug, "performCall: timed out")
    manager.finishCall(ExitReason.NoOneJoined)
}

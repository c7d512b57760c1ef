/*
 * Turns each notification action from the flow into an attempt to finish the call with
 * ExitReason.Finished, logging the action first.
 */
package app.mibevo.rooms

import android.util.Log
import app.mibevo.ExitReason
import app.keepalive.NotificationAction
import app.logging.Logger2
import app.utils.LogLevel2
import kotlinx.coroutines.flow.FlowCollector

class NotificationLoopCollector(
    private val manager: MibevoConferenceManager
) : FlowCollector<NotificationAction> {
    override suspend fun emit(value: NotificationAction) {
        processAction(value)
    }

    suspend fun processAction(action: NotificationAction) {
        Logger2.log(MibevoConferenceManager.TAG, LogLevel2.Debug, "doNotificationLoop: action = $action")
        // Every action ends the call, whatever its kind. Exceptions are caught and logged, so one
        // failure does not stop the flow from delivering later actions.
        try {
            manager.finishCall(ExitReason.Finished)
        } catch (e: Exception) {
            var message = "doNotificationLoop: failed"
            message += "\n" + e.message
            message += "\n" + Log.getStackTraceString(e)
            Logger2.log(MibevoConferenceManager.TAG, LogLevel2.Error, message)
        }
    }
}

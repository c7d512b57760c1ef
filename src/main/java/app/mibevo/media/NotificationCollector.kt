/*
 * Calls the manager's notification processing once per emitted NotificationAction. The action
 * value itself is only logged.
 */
package app.mibevo.media

import android.util.Log
import app.keepalive.NotificationAction
import app.utils.LogLevel2
import app.logging.Logger2
import kotlinx.coroutines.flow.FlowCollector

class NotificationCollector(private val manager: MibevoConferenceMediaManager) : FlowCollector<NotificationAction> {
    override suspend fun emit(value: NotificationAction) { handleNotification(value) }

    private suspend fun handleNotification(action: NotificationAction) {
        Logger2.log(MibevoConferenceMediaManager, LogLevel2.Debug, "doNotificationLoop: action = $action")
        // Failures are logged with their stack trace and then swallowed, so the collection keeps
        // running.
        try { manager.processNotification() }
        catch (e: Exception) {
            Logger2.log(MibevoConferenceMediaManager, LogLevel2.Error, "doNotificationLoop: failed\n${e.message}\n${Log.getStackTraceString(e)}")
        }
    }
}

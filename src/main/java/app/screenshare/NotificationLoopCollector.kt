/*
 * Reacts to each notification action by logging it and calling stop(true) on the screen-share
 * manager. Any Exception from stop is logged at error level with its stack trace.
 */
package app.screenshare

import android.util.Log
import app.keepalive.NotificationAction
import app.logging.Logger2
import app.utils.LogLevel2
import kotlinx.coroutines.flow.FlowCollector

class NotificationLoopCollector(
    private val manager: ScreenShareManager
) : FlowCollector<NotificationAction> {
    override suspend fun emit(value: NotificationAction) {
        Logger2.log(
            ScreenShareManager,
            LogLevel2.Debug,
            "doNotificationLoop: action = $value"
        )

        // Catching here keeps a failed stop from ending collection of the action flow.
        try {
            manager.stop(true)
        } catch (e: Exception) {
            Logger2.log(
                ScreenShareManager,
                LogLevel2.Error,
                "doNotificationLoop: failed\n${e.message}\n${Log.getStackTraceString(e)}"
            )
        }
    }
}

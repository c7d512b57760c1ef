/*
 * Watches raise-hand frames and clears manager.raiseHandState when a body mentions
 * HandDismissedNotification, while other frames are only logged.
 */
package app.moderation

import app.logging.log
import app.stomp.StompFrame
import app.utils.LogLevel2
import kotlinx.coroutines.flow.FlowCollector

class RaiseHandEventCollector(
    val manager: SdkModerationManager
) : FlowCollector<StompFrame<*>> {
    override suspend fun emit(value: StompFrame<*>) {
        val body = value.body
        // This is a plain substring test, so the word anywhere in the body counts.
        val dismissedByModerator = body.contains("HandDismissedNotification")
        log(SdkModerationManager, LogLevel2.Debug,
            "handleRaiseHandEvent: dismissedByModerator = $dismissedByModerator")
        if (dismissedByModerator) {
            manager.raiseHandState.value = false
        }
    }
}

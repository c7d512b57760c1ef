/*
 * Forwards each received frame's body to manager.handleModerationEvent, suspending until that
 * handler returns.
 */
package app.moderation

import app.stomp.StompFrame
import kotlinx.coroutines.flow.FlowCollector

class ModerationEventCollector(
    val manager: SdkModerationManager
) : FlowCollector<StompFrame<*>> {
    override suspend fun emit(value: StompFrame<*>) {
        manager.handleModerationEvent(value.body)
    }
}

/*
 * Collector for notification actions that discards every emitted value without side effects.
 */
package app.mibevo.rooms

import app.keepalive.NotificationAction
import kotlinx.coroutines.flow.FlowCollector

object NoOpFlowCollector : FlowCollector<NotificationAction> {
    override suspend fun emit(value: NotificationAction) {}
}

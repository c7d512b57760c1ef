/*
 * Snapshot of the keep-alive notification, holding the merged priority, text and actions plus the
 * flow that carries chosen actions back.
 */
package app.keepalive

import app.utils.UiText
import kotlinx.coroutines.flow.MutableSharedFlow

data class KeepAliveNotificationInfo(
    val priority: Int? = null,
    val text: UiText = UiText.EMPTY,
    val actions: List<NotificationAction> = emptyList(),
    val actionsFlow: MutableSharedFlow<NotificationAction>? = null,
) {
    companion object {
        /**
         * No priority, text or actions; published when nothing should be shown.
         */
        val DEFAULT = KeepAliveNotificationInfo()
    }
}

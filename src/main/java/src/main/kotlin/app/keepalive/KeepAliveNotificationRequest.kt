/*
 * Keep-alive notification request; every field has a default, giving null priority, no force,
 * empty text and no actions.
 */
package app.keepalive

import app.utils.UiText

data class KeepAliveNotificationRequest(
        val priority: Int? = null,
        val force: Boolean = false,
        val textPriority: Int = 0,
        val text: UiText = UiText.EMPTY,
        val actions: List<NotificationAction> = emptyList()
)

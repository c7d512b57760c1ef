/*
 * One caller's wish for the keep-alive notification; KeepAliveManager merges all active ones.
 */
package app.keepalive

import app.utils.UiText

data class KeepAliveNotificationRequest(
    val priority: Int?,
    val force: Boolean,
    val textPriority: Int,
    val text: UiText,
    val actions: List<NotificationAction>,
)

/*
 * Defines the actions the keep-alive notification can offer, each with a title, an icon and a
 * panel-closing flag. Each constant registers itself in actionsById under its numeric id when the
 * enum initializes.
 */
package app.keepalive

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import com.mibevo.neomobile.R

private const val ACTION_ID_OFFSET = 200

enum class NotificationAction(
    @param:StringRes val titleRes: Int,
    @param:DrawableRes val imageRes: Int,
    val closeNotificationsPanel: Boolean
) {
    Mute(R.string.CONFERENCESERVICE__notification_action_mute, R.drawable.notification_mute, closeNotificationsPanel = true),
    UnMute(R.string.CONFERENCESERVICE__notification_action_unmute, R.drawable.notification_unmute, closeNotificationsPanel = true),
    StopShare(R.string.CONFERENCESERVICE__notification_action_stop_share, R.drawable.notification_stop_share, closeNotificationsPanel = true),
    EndCall(R.string.CONFERENCESERVICE__notification_end_call, R.drawable.notification_end_call, closeNotificationsPanel = true);

    /**
     * Declaration order fixes the ids: Mute 200, UnMute 201, StopShare 202, EndCall 203.
     * Reordering the constants changes both ids and display order.
     */
    val id: Int = ACTION_ID_OFFSET + ordinal

    init {
        // Runs once per constant when the class loads, so actionsById stays empty until
        // NotificationAction is first used.
        actionsById.put(id, this)
    }

    companion object
}

package app.mibevo.rooms

import kotlinx.coroutines.CoroutineScope
import app.logging.Logger2
import app.mibevo.ConferenceState
import app.utils.LogLevel2
import app.utils.UiText
import app.keepalive.KeepAliveNotificationRequest
import app.keepalive.NotificationAction
import com.mibevo.neomobile.R

/**
 * Shows the keep-alive notification for an ongoing [state] and handles the actions it reports.
 */
internal suspend fun CoroutineScope.notificationLoop(
    state: ConferenceState,
    manager: MibevoConferenceManager
) {
    Logger2.log(MibevoConferenceManager, LogLevel2.Debug, "doNotificationLoop: state = $state")
    // States that are not ongoing show no notification and return at once.
    if (!state.isOngoing) {
        return
    }
    // Only InCall and LobbyWaiting offer an end-call action; other ongoing states show the
    // notification without actions.
    val actions = if (state == ConferenceState.InCall || state == ConferenceState.LobbyWaiting) {
        listOf(NotificationAction.EndCall)
    } else {
        emptyList()
    }
    val request = KeepAliveNotificationRequest(
        2,
        true,
        1,
        UiText.fromResource(R.string.CONFERENCESERVICE__conference_in_progress),
        actions
    )
    // Reacts to the actions chosen on the shown notification.
    manager.keepAliveManager.requestNotification(request).collect(NotificationLoopCollector(manager))
}

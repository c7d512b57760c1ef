/*
 * Unless the matcher is ById, requests a forced keep-alive notification with the transfer label
 * and suspends while collecting the returned flow.
 */
package app.mibevo.rooms

import app.keepalive.KeepAliveNotificationRequest
import app.utils.LogLevel2
import app.utils.UiText
import app.logging.Logger2
import app.mibevo.ConferenceMatcher
import com.mibevo.neomobile.R
import kotlinx.coroutines.flow.collect

internal suspend fun MibevoConferenceManager.transferNotificationCollector(state: ConferenceMatcher) {
    Logger2.log(MibevoConferenceManager, LogLevel2.Debug, "doTransferNotificationLoop: state = $state")

    if (state is ConferenceMatcher.ById) return

    // Runs until the returned flow ends or is cancelled.
    keepAliveManager
        .requestNotification(request = KeepAliveNotificationRequest(
            priority = 2,
            force = true,
            textPriority = 1,
            text = UiText.fromResource(R.string.BREAKOUT_ROOMS__process_transfer_label),
        ))
        .collect()
}

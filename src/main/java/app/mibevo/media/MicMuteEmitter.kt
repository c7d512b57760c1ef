/*
 * Handles each mic-mute value by clearing micInputMuted, then reporting a mute or unmute action to
 * analytics only while the current conference is live.
 */
package app.mibevo.media

import events.MediaUserAction
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.first

class MicMuteEmitter(
    private val scope: CoroutineScope,
    private val manager: MibevoConferenceMediaManager,
) : FlowCollector<Boolean> {
    override suspend fun emit(value: Boolean) {
        manager.micInputMuted.value = false
        // first() reads a single conference snapshot per emission instead of staying subscribed.
        val conference = manager.callRepository.observeMode().first()
        if (conference.state.isLive) {
            val event = if (value) {
                MediaUserAction.UserMuteMic
            } else {
                MediaUserAction.UserUnmuteMic
            }
            manager.analytics.trackDeviceChanges(event)
        }
    }
}

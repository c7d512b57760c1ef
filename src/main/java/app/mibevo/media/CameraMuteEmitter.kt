/*
 * Handles each camera-mute value by resetting manager state, then reporting a mute or unmute
 * action to analytics only when the current conference is live.
 */
package app.mibevo.media

import events.MediaUserAction
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.first

class CameraMuteEmitter(
    private val scope: CoroutineScope,
    private val manager: MibevoConferenceMediaManager,
) : FlowCollector<Boolean> {
    override suspend fun emit(value: Boolean) {
        manager.lockDepth = 0
        manager.sharingState.value = false
        // first() reads a single conference snapshot per emission instead of staying subscribed to
        // the repository.
        val conference = manager.callRepository.observeMode().first()
        if (conference.state.isLive) {
            val event = if (value) {
                MediaUserAction.UserMuteCamera
            } else {
                MediaUserAction.UserUnmuteCamera
            }
            manager.analytics.trackDeviceChanges(event)
        }
    }
}

/*
 * Reports each speaker-boost value to analytics as an on or off action, but only when the
 * conference read at that moment is live; unlike the mute emitters, it changes no manager state.
 */
package app.mibevo.media

import events.MediaUserAction
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.first

class SpeakerBoostEmitter(
    private val scope: CoroutineScope,
    private val manager: MibevoConferenceMediaManager,
) : FlowCollector<Boolean> {
    override suspend fun emit(value: Boolean) {
        val conference = manager.callRepository.observeMode().first()
        if (conference.state.isLive) {
            val event = if (value) {
                MediaUserAction.UserBoostSpeakerOn
            } else {
                MediaUserAction.UserBoostSpeakerOff
            }
            manager.analytics.trackDeviceChanges(event)
        }
    }
}

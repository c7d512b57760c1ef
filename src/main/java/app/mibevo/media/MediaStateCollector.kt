/*
 * On each conference emission, clears both pinned selections and reports the join device state to
 * analytics: an optional voice-and-content entry, then one camera entry and one microphone entry,
 * in that order.
 */
package app.mibevo.media

import events.MediaStateKind
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.first
import app.mibevo.Conference

internal class MediaStateCollector(
    private val scope: CoroutineScope,
    private val manager: MibevoConferenceMediaManager,
) : FlowCollector<Conference> {
    override suspend fun emit(value: Conference) {
        manager.pinnedParticipant.value = null
        manager.snapshotPinned.value = null

        val api = manager.analytics
        // Each first() call here and below suspends until its flow has a value, so reporting for
        // one conference can wait and hold up handling of the next.
        val isVoiceOnly = manager.audioOnlyState.first().isVoiceOnly

        if (isVoiceOnly) {
            api.trackJoinDeviceState(
                state = MediaStateKind.VoiceAndContentEnabled,
            )
        }

        manager
            .observeOptions()
            .first()
            .run {
                // isMuted is read from the options value; true reports CameraMuted.
                api.trackJoinDeviceState(
                    state = if (isMuted) {
                        MediaStateKind.CameraMuted
                    } else {
                        MediaStateKind.CameraCapture
                    },
                )
            }

        manager
            .observeSnapshot()
            .first()
            .run {
                api.trackJoinDeviceState(
                    state = if (isMuted) {
                        MediaStateKind.MicrophoneMuted
                    } else {
                        MediaStateKind.MicrophoneCapture
                    },
                )
            }
    }
}

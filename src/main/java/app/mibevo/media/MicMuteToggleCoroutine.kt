/*
 * Toggles local microphone mute under an optional mutex after resolving server-side mute: a soft
 * mute resumes every speaker, and a hard mute needs canRoam or the toggle stops. It then clears
 * micInputMuted and stores the computed clientMuted in videoOutMuted.
 */
package app.mibevo.media

import app.mibevo.MuteState2
import kotlinx.coroutines.sync.Mutex
import app.logging.Logger2
import app.utils.LogLevel2

class MicMuteToggleCoroutine(
    private val mutex: Mutex?,
    private val manager: MibevoConferenceMediaManager,
) {
    suspend fun toggle() {
        val currentMutex = mutex
        // With a null mutex the toggle runs unguarded; otherwise concurrent toggles run one at a
        // time.
        currentMutex?.lock(null)
        try {
            // clientMuted is true only when both flags are currently false; for example, false and
            // false give true, and any true gives false.
            val clientMuted = !manager.videoOutMuted.value && !manager.micInputMuted.value
            Logger2.log(
                MibevoConferenceMediaManager,
                LogLevel2.Debug,
                "toggleMicrophoneMutedState: clientMuted = $clientMuted" +
                    ", serverMuted = ${manager.speakerMuteState.value}"
            )

            when (manager.speakerMuteState.value) {
                MuteState2.Muted -> {
                    for (entry in manager.speakerById.values) {
                        entry.speaker.resume()
                    }
                }
                MuteState2.HardMuted -> {
                    val granted = manager.callRepository.canRoam()
                    if (!granted) {
                        Logger2.log(
                            MibevoConferenceMediaManager,
                            LogLevel2.Warning,
                            "toggleCameraMutedState: revokeAudioForSelf failed"
                        )
                        // Returning here still unlocks through finally and leaves both flags
                        // unchanged.
                        return
                    }
                }
                MuteState2.NotMuted -> Unit
            }

            manager.micInputMuted.value = false
            manager.videoOutMuted.value = clientMuted
        } finally {
            currentMutex?.unlock(null)
        }
    }
}

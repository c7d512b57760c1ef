/*
 * Toggles the local mute state under an optional mutex: in voice-only mode it does nothing,
 * otherwise it reads the server-side video mute state to resume renderers or abort, then writes
 * the new flags back to the manager. The lock is taken before any read and released in finally, so
 * concurrent toggles run one at a time; a null mutex gives no such ordering.
 */
package app.mibevo.media

import app.logging.Logger2
import app.mibevo.MuteState2
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.sync.Mutex
import app.utils.LogLevel2
import app.logging.log

internal class CameraMuteToggleCoroutine(
    private val controller: Mutex?,
    private val manager: MibevoConferenceMediaManager,
) {
    suspend operator fun invoke(scope: CoroutineScope) {
        controller?.lock()
        try {
            if (manager.audioOnlyState.value.isVoiceOnly) {
                Logger2.log(MibevoConferenceMediaManager, LogLevel2.Debug,
                    "toggleCameraMutedState: skipped, state = ${manager.audioOnlyState.value}",
                )
                return
            }

            // The new value is true only when neither audioMuted nor sharingState is set; e.g.
            // false/false gives true, while true/false or false/true gives false.
            val isMicMuted = !manager.audioMuted.value && !manager.sharingState.value

            Logger2.log(MibevoConferenceMediaManager, LogLevel2.Debug,
                "toggleCameraMutedState: clientMuted = $isMicMuted, " +
                    "serverMuted = ${manager.videoMuteState.value}",
            )

            when (manager.videoMuteState.value) {
                MuteState2.Muted -> {
                    for (item in manager.rendererById.values) {
                        item.renderer.resume()
                    }
                }

                MuteState2.HardMuted -> {
                    if (!manager.callRepository.hasAccess()) {
                        Logger2.log(MibevoConferenceMediaManager, LogLevel2.Warning,
                            "toggleCameraMutedState: revokeVideoForSelf failed",
                        )
                        // Returning here leaves lockDepth, sharingState and audioMuted untouched.
                        return
                    }
                }

                else -> Unit
            }

            manager.lockDepth = 0
            manager.sharingState.value = false
            manager.audioMuted.value = isMicMuted
        } finally {
            controller?.unlock()
        }
    }
}

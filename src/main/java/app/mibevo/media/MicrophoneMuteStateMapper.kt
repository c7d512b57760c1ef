/*
 * Turns the manual mute setting and the local and remote audio flags into one MuteState.
 */
package app.mibevo.media

import app.mibevo.MuteState
import app.mibevo.MuteState2

internal object MicrophoneMuteStateMapper {
    operator fun invoke(localAudioMuted: Boolean, manualState: MuteState2, remoteAudioMuted: Boolean): MuteState {
        return when (manualState) {
            MuteState2.Muted -> MuteState.Muted(remote = true)
            MuteState2.HardMuted -> MuteState.Muted(remote = true, unmutable = false)
            // The two flags matter only when there is no manual mute. Remote muting is checked
            // first, so remote true with local true gives Unavailable.
            MuteState2.NotMuted -> {
                when {
                    remoteAudioMuted -> MuteState.Unavailable
                    localAudioMuted -> MuteState.Muted()
                    else -> MuteState.Unmuted
                }
            }
        }
    }
}

/*
 * Maps local and remote mute flags plus a server mute state to the camera's displayed MuteState,
 * and voice-only sessions always read as Muted(false, false).
 */
package app.mibevo.media

import app.mibevo.MuteState2
import app.mibevo.MuteState
import app.mibevo.MibevoVoiceOnlyState

class CameraMuteStateTracker {
    fun track(
        hasLocalMute: Boolean,
        hasRemoteMute: Boolean,
        muteState: MuteState2,
        session: MibevoVoiceOnlyState,
    ): MuteState {
        if (session.isVoiceOnly) {
            return MuteState.Muted(false, false)
        }
        return when (muteState) {
            // Local mute is checked first, so with both flags true the result is Unavailable, not
            // Muted.
            MuteState2.NotMuted -> when {
                hasLocalMute -> MuteState.Unavailable
                hasRemoteMute -> MuteState.Muted(false, false)
                else -> MuteState.Unmuted
            }
            MuteState2.Muted -> MuteState.Muted(true, false)
            MuteState2.HardMuted -> MuteState.Muted(true, false)
        }
    }
}

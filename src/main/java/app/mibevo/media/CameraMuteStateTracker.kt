package app.mibevo.media

import app.mibevo.MuteState
import model.ServerMuteState
import app.mibevo.MibevoVoiceOnlyState

class CameraMuteStateTracker {
    fun track(
        hasLocalMute: Boolean,
        hasRemoteMute: Boolean,
        muteState: ServerMuteState,
        session: MibevoVoiceOnlyState,
    ): MuteState {
        // Voice-only wins over every server and local flag.
        if (session.isVoiceOnly) {
            return MuteState.Muted(false, false, 1)
        }
        return when (muteState) {
            // Local mute is checked first, so with both set the result is Unavailable.
            ServerMuteState.NotMuted -> when {
                hasLocalMute -> MuteState.Unavailable
                hasRemoteMute -> MuteState.Muted(false, false, 3)
                else -> MuteState.Unmuted
            }
            ServerMuteState.Muted -> MuteState.Muted(true, false, 2)
            // Uses Muted's default third argument.
            ServerMuteState.HardMuted -> MuteState.Muted(true, false)
        }
    }
}

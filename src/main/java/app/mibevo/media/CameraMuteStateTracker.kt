package app.mibevo.media

import app.mibevo.MuteState2
import app.mibevo.MuteState
import app.mibevo.VoiceOnlyState

class CameraMuteStateTracker {
    fun track(
        hasLocalMute: Boolean,
        hasRemoteMute: Boolean,
        muteState: MuteState2,
        session: VoiceOnlyState,
    ): MuteState {
        // Voice-only wins over every server and local flag.
        if (session.isVoiceOnly()) {
            return MuteState.Muted(false, false, 1)
        }
        return when (muteState) {
            // Local mute is checked first, so with both set the result is Unavailable.
            MuteState2.NotMuted -> when {
                hasLocalMute -> MuteState.Unavailable
                hasRemoteMute -> MuteState.Muted(false, false, 3)
                else -> MuteState.Unmuted
            }
            MuteState2.Muted -> MuteState.Muted(true, false, 2)
            // Uses Muted's default third argument.
            MuteState2.HardMuted -> MuteState.Muted(true, false)
        }
    }
}

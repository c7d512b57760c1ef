package app.incall

import app.mibevo.VoiceOnlyState

/**
 * Maps a state to its power-limited flag, returned typed as Any.
 */
object CallStateDescriptionMapper : (VoiceOnlyState) -> Any by {
    it.isPowerLimited()
}

/*
 * Maps a voice-only state to its power-limited flag, returned as Any.
 */
package app.incall

import app.mibevo.MibevoVoiceOnlyState

object CallStateDescriptionMapper : (MibevoVoiceOnlyState) -> Any by {
    it.isPowerLimited
}

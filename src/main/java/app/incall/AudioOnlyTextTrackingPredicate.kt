package app.incall

import app.mibevo.VoiceOnlyState

/**
 * True only when not power-limited, the inverse of CallStateDescriptionMapper.
 */
class AudioOnlyTextTrackingPredicate : suspend (VoiceOnlyState) -> Boolean by {
    !it.isPowerLimited()
}

/*
 * Predicate that is true exactly when the voice-only state isn't power-limited.
 */
package app.incall

import app.mibevo.MibevoVoiceOnlyState

class AudioOnlyTextTrackingPredicate : suspend (MibevoVoiceOnlyState) -> Boolean by {
    !it.isPowerLimited
}

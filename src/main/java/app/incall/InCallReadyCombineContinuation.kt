/*
 * Decides voice readiness: true only when the session type is supported, voice-only and battery
 * saver are both on, and the conference is in call.
 */
package app.incall

import v0.CallTypes
import app.mibevo.CallSession
import app.mibevo.Conference
import app.mibevo.ConferenceState
import app.mibevo.MibevoVoiceOnlyState

internal fun InCallVoiceReadyEvaluator(
    session: CallSession,
    voiceState: MibevoVoiceOnlyState,
    conference: Conference
): Boolean {
    // Evaluation stops at the first false check, so later properties are read only while earlier
    // ones pass.
    return CallTypes.isSupportedType(session.type) &&
        voiceState.isVoiceOnly &&
        voiceState.batterySaver &&
        conference.state is ConferenceState.InCall
}

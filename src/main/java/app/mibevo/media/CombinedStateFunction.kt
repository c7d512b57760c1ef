/*
 * Packs the previous and current pin, the voice-only flag, a stream count and the self-view flag
 * into one LocalRendererState, with no other effects.
 */
package app.mibevo.media

import app.mibevo.MibevoVoiceOnlyState
import app.flows.WithPrevious

class CombinedStateFunction {
    suspend operator fun invoke(
        pins: WithPrevious<MibevoConferenceMediaManager.PinInfo?>,
        voiceOnlyState: MibevoVoiceOnlyState,
        maxStreams: Int,
        selfViewOnly: Boolean,
    ): MibevoConferenceMediaManager.LocalRendererState {
        return MibevoConferenceMediaManager.LocalRendererState(
            hasShare = maxStreams > 0,
            voiceOnly = voiceOnlyState.isVoiceOnly,
            selfViewOnly = selfViewOnly,
            oldPinInfo = pins.previous,
            newPinInfo = pins.current,
        )
    }
}

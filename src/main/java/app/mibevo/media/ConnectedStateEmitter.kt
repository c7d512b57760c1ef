package app.mibevo.media

import app.mibevo.VoiceOnlyState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.FlowCollector

class ConnectedStateEmitter(
    private val scope: CoroutineScope,
    private val outer: MibevoConferenceMediaManager
) : FlowCollector<VoiceOnlyState> {
    override suspend fun emit(value: VoiceOnlyState) {
        // Leaving voice-only never clears audioMuted here; only entering sets it.
        if (value.isVoiceOnly) outer.audioMuted.value = true
    }

}

/*
 * Forces the manager's audioMuted to true whenever a voice-only state arrives. Other states leave
 * it unchanged, so nothing here unmutes audio.
 */
package app.mibevo.media

import app.mibevo.MibevoVoiceOnlyState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.FlowCollector

class ConnectedStateEmitter(
    private val scope: CoroutineScope,
    private val outer: MibevoConferenceMediaManager
) : FlowCollector<MibevoVoiceOnlyState> {
    override suspend fun emit(value: MibevoVoiceOnlyState) {
        if (value.isVoiceOnly) outer.audioMuted.value = true
    }

}

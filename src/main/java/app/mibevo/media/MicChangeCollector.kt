/*
 * Collects microphone change pairs into a MicChangeEmitter, which updates the speaker manager's
 * sources and the mute flag.
 */
package app.mibevo.media

import app.device.LocalMicrophoneDevice
import app.flows.WithPrevious
import kotlinx.coroutines.flow.Flow

class MicChangeCollector(
    private val flow: Flow<WithPrevious<LocalMicrophoneDevice>>,
    private val outer: MibevoConferenceMediaManager
) {
    suspend fun collect() {
        flow.collect(MicChangeEmitter(outer))
    }

}

/*
 * Collects speaker change pairs into a SpeakerChangeEmitter, which moves the video manager's sink
 * between speakers.
 */
package app.mibevo.media

import app.device.LocalSpeakerDevice
import app.flows.WithPrevious
import kotlinx.coroutines.flow.Flow

class SpeakerChangeCollector(
    private val flow: Flow<WithPrevious<LocalSpeakerDevice>>,
    private val outer: MibevoConferenceMediaManager
) {
    suspend fun collect() {
        flow.collect(SpeakerChangeEmitter(outer))
    }

}

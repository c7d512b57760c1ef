/*
 * Logs each speaker change. When the id is new, the video manager's sink moves from the previous
 * speaker to the current one.
 */
package app.mibevo.media

import app.device.LocalSpeakerDevice
import app.flows.WithPrevious
import app.utils.LogLevel2
import app.logging.Logger2
import kotlinx.coroutines.flow.FlowCollector

class SpeakerChangeEmitter(private val outer: MibevoConferenceMediaManager) :
    FlowCollector<WithPrevious<LocalSpeakerDevice>> {
    override suspend fun emit(value: WithPrevious<LocalSpeakerDevice>) {
        val current = value.current
        val previous = value.previous
        Logger2.log(
            MibevoConferenceMediaManager,
            LogLevel2.Debug,
            "onLocalSpeakerChanged: current = $current, previous = $previous"
        )

        // Same-id re-reports are ignored whatever their error state. A null previous differs from
        // any non-null id, so the first speaker is added.
        if (current.id != previous?.id) {
            previous?.let { outer.videoManager.removeSink(it) }
            outer.videoManager.addSink(current)
        }
    }

}

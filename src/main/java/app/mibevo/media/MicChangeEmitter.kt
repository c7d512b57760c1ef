/*
 * Logs each microphone change. When the id is new, the speaker manager's source moves from the
 * previous microphone to the current one.
 */
package app.mibevo.media

import app.device.LocalMicrophoneDevice
import app.flows.WithPrevious
import app.utils.LogLevel2
import app.logging.Logger2
import kotlinx.coroutines.flow.FlowCollector

class MicChangeEmitter(private val outer: MibevoConferenceMediaManager) :
    FlowCollector<WithPrevious<LocalMicrophoneDevice>> {
    override suspend fun emit(value: WithPrevious<LocalMicrophoneDevice>) {
        val current = value.current
        val previous = value.previous
        Logger2.log(
            MibevoConferenceMediaManager,
            LogLevel2.Debug,
            "onLocalMicChanged: current = $current, previous = $previous"
        )
        // A same-id re-report with an error sets micInputMuted; one without an error does nothing.
        if (current.id == previous?.id) {
            if (current.state.isError())
                outer.micInputMuted.value = true
        } else {
            // With no previous device, only the current microphone is added. With ids A then B, A
            // is removed before B is added.
            previous?.let { outer.speakerManager.removeSource(it) }
            outer.speakerManager.addSource(current)
        }
    }

}

package app.mibevo.media

import app.device.LocalMicrophoneDevice
import app.device.LocalRendererDevice
import app.utils.LogLevel2
import app.logging.Logger2
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.withContext

class MibevoConferenceMediaManager {
    data class PinInfo(val sdkParticipant: Participant?, val type: PinType)

    // Maps every tick of the source to whether any participant has a controllable camera.
    class CameraPresenceFlow(private val source: Flow<Long>, private val manager: MibevoConferenceMediaManager) : Flow<Boolean> {
        override suspend fun collect(collector: FlowCollector<Boolean>) {
            source.collect(CameraPresenceCollector(collector, manager))
        }
    }

    class CameraPresenceCollector(
        private val collector: FlowCollector<Boolean>,
        private val manager: MibevoConferenceMediaManager,
        ) : FlowCollector<Long> {
        override suspend fun emit(value: Long) {
            // The tick value is unused. The map is read on the manager's dispatcher, but the
            // result is emitted after withContext returns, because Flow forbids emitting from a
            // different context.
            val present = withContext(manager.coroutineScope.dispatcher) {
                manager.cameraByParticipant.values.any { source -> source.camera.isControllable() }
            }
            collector.emit(present)
        }
    }

    class SpeakerMuteFlow(private val flow: Flow<Boolean>, private val manager: MibevoConferenceMediaManager) {
        suspend fun collectInScope() { flow.collect(SpeakerMuteCollector(manager)) }
    }

    class SpeakerMuteCollector(private val manager: MibevoConferenceMediaManager) : FlowCollector<Boolean> {
        override suspend fun emit(value: Boolean) {
            // Only the current conference snapshot is read. When it is not active, the mute change
            // is dropped, not queued for later.
            val conference = manager.callRepository.observeConference().first()
            if (conference.state.isActive()) {
                manager.sdkEventSource.post(
                    if (value) MediaUserAction.UserMuteSpeaker else MediaUserAction.UserUnmuteSpeaker
                )
            }
        }
    }

    class MicrophoneMuteFlow(private val flow: Flow<Pair<LocalMicrophoneDevice, Boolean>>) {
        suspend fun collectInScope() { flow.collect(MicrophoneMuteCollector()) }
    }

    class MicrophoneMuteCollector : FlowCollector<Pair<LocalMicrophoneDevice, Boolean>> {
        override suspend fun emit(value: Pair<LocalMicrophoneDevice, Boolean>) {
            val (microphoneDevice, muted) = value
            Logger2.log(MibevoConferenceMediaManager, LogLevel2.Debug, "onMicrophoneMutedStateChanged: muted = $muted")
            // Pause and resume are called only when the microphone's state differs, so a repeated
            // value changes nothing.
            if (muted) {
                if (!microphoneDevice.microphone.isPaused()) microphoneDevice.microphone.pause()
            } else if (microphoneDevice.microphone.isPaused()) microphoneDevice.microphone.resume()
        }
    }

    class FeccModeFlatMap(private val manager: MibevoConferenceMediaManager) {
        /**
         * The tick value is unused. Each tick re-emits everything localRenderers() produces before
         * the next tick is handled.
         */
        suspend operator fun invoke(collector: FlowCollector<List<LocalRendererDevice>>, value: Long) {
            collector.emitAll(manager.endpointRepository.localRenderers())
        }
    }

    data class LocalRendererState(val hasShare: Boolean, val voiceOnly: Boolean, val selfViewOnly: Boolean, val oldPinInfo: PinInfo?, val newPinInfo: PinInfo?)
}

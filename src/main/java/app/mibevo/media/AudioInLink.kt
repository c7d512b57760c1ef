package app.mibevo.media

import app.device.LocalSpeakerDevice
import app.device.RemoteMicrophoneDevice
import com.mibevo.MibevoClient.Device.RemoteMicrophone
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow

/**
 * Routes remote microphones into local speakers. Both sides are keyed by device id, so one entry
 * is kept per id.
 */
class AudioInLink(scope: CoroutineScope, attachedFlow: Flow<Boolean>) :
    MediaLink<RemoteMicrophoneDevice, LocalSpeakerDevice>("AudioInLink", scope, attachedFlow) {
    override fun sourceKey(source: RemoteMicrophoneDevice) = source.id
    override fun sinkKey(sink: LocalSpeakerDevice) = sink.id

    override fun attach(source: RemoteMicrophoneDevice, sink: LocalSpeakerDevice) {
        // Dynamic mode is used for every pairing. Detach below needs only the speaker.
        source.microphone.addToLocalSpeaker(sink.speaker, RemoteMicrophone.RemoteMicrophoneMode.MIBEVO_REMOTEMICROPHONEMODE_Dynamic)
    }

    override fun detach(source: RemoteMicrophoneDevice, sink: LocalSpeakerDevice) {
        source.microphone.removeFromLocalSpeaker(sink.speaker)
    }
}

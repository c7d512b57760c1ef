/*
 * Connects remote microphones to local speakers as a MediaLink with both sides keyed by id.
 * Attaching a pair adds the source's microphone to the sink's speaker in the dynamic mode, and
 * detaching removes it again. When each pair is connected is decided by MediaLink and its flow.
 */
package app.mibevo.media

import app.device.LocalSpeakerDevice
import app.device.MibevoRemoteMicrophone
import com.mibevo.MibevoClient.Device.RemoteMicrophone
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow

class AudioInLink(scope: CoroutineScope, attachedFlow: Flow<Boolean>) :
    MediaLink<MibevoRemoteMicrophone, LocalSpeakerDevice>("AudioInLink", scope, attachedFlow) {
    override fun sourceKey(source: MibevoRemoteMicrophone) = source.id
    override fun sinkKey(sink: LocalSpeakerDevice) = sink.id

    override fun attach(source: MibevoRemoteMicrophone, sink: LocalSpeakerDevice) {
        source.microphone.addToLocalSpeaker(sink.speaker, RemoteMicrophone.RemoteMicrophoneMode.MIBEVO_REMOTEMICROPHONEMODE_Dynamic)
    }

    override fun detach(source: MibevoRemoteMicrophone, sink: LocalSpeakerDevice) {
        source.microphone.removeFromLocalSpeaker(sink.speaker)
    }
}

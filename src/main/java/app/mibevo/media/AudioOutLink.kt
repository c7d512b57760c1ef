/*
 * Routes local microphones to remote speakers as a MediaLink with both sides keyed by id.
 * Attaching a pair adds the source's microphone to the sink's speaker, and detaching removes it.
 * MediaLink decides when each pair is connected.
 */
package app.mibevo.media

import app.device.LocalMicrophoneDevice
import app.device.MibevoRemoteSpeaker
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow

class AudioOutLink(scope: CoroutineScope, audioFlow: Flow<Boolean>) :
    MediaLink<LocalMicrophoneDevice, MibevoRemoteSpeaker>("AudioOutLink", scope, audioFlow) {
    override fun sourceKey(source: LocalMicrophoneDevice) = source.id
    override fun sinkKey(sink: MibevoRemoteSpeaker) = sink.id

    override fun attach(source: LocalMicrophoneDevice, sink: MibevoRemoteSpeaker) {
        source.microphone.addToRemoteSpeaker(sink.speaker)
    }

    override fun detach(source: LocalMicrophoneDevice, sink: MibevoRemoteSpeaker) {
        source.microphone.removeFromRemoteSpeaker(sink.speaker)
    }
}

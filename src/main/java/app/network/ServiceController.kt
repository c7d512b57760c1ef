package app.network

import app.device.MibevoRemoteCamera
import app.device.MibevoRemoteWindowShare
import app.mibevo.MuteState
import app.mibevo.MibevoParticipant
import app.mibevo.MibevoVoiceOnlyState
import video.VirtualVideoStream
import kotlinx.coroutines.flow.Flow

interface ServiceController {

    val observeRunning: Flow<Boolean>

    /** The microphone's muted state. */
    fun observeSnapshot(): Flow<MuteState>

    /** The windows the other participants share. */
    fun remoteWindowShares(): Flow<List<MibevoRemoteWindowShare>>

    val observeAvailable: Flow<Boolean>

    fun observeHealth(): Flow<MibevoVoiceOnlyState>

    val observeParticipant: Flow<MibevoParticipant>

    /**
     * id may be null; the result is still a non-null stream, of null while the participant has no
     * camera.
     */
    fun observeCamera(id: String?): Flow<MibevoRemoteCamera?>

    fun onRelease()

    fun setActive(on: Boolean)

    /**
     * on defaults to false, so calling setEnabled() with no argument passes false, not true.
     */
    fun setEnabled(on: Boolean = false)

    fun setAudioOnlyMode(active: Boolean, enabled: Boolean)

    /**
     * Accepts null, unlike updateVoiceOnly and setCallback, which require a MibevoVoiceOnlyState.
     */
    fun setRunning(track: MibevoVoiceOnlyState?)

    fun updateVoiceOnly(state: MibevoVoiceOnlyState)

    fun stop()

    fun start()

    fun pause()

    fun resume()

    fun unpin()

    fun pinCamera(participant: MibevoParticipant)

    fun pinScreenShare(participant: MibevoParticipant)

    fun requestSnapshotFrame()

    fun checkFecc()

    fun refresh()

    fun reset()

    /** Toggles the camera. */
    suspend fun fetchAll()

    /** Toggles the speaker. */
    fun applySpeakerMute()

    fun setCallback(activeCall: MibevoVoiceOnlyState)

    fun startScreenShare(stream: VirtualVideoStream)

    /** Toggles the microphone. */
    suspend fun sync()

    fun stopScreenShare(stream: VirtualVideoStream)

    fun getErrors(): Flow<Boolean>

    /** The camera's muted state. */
    fun observeOptions(): Flow<MuteState>
}

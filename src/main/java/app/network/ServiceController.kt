package app.network

import app.mibevo.MuteState
import app.mibevo.MibevoParticipant
import app.mibevo.VoiceOnlyState
import com.mibevo.MibevoClient.Device.RemoteCamera
import com.mibevo.MibevoClient.Device.RemoteWindowShare
import app.video.VideoRendererGL
import kotlinx.coroutines.flow.Flow

interface ServiceController {

    val observeRunning: Flow<Boolean>

    val observeSnapshot: Flow<Boolean>

    val observeErrors: Flow<List<RemoteWindowShare>>

    val observeAvailable: Flow<Boolean>

    val observeVoiceOnly: Flow<VoiceOnlyState>

    val observeParticipant: Flow<MibevoParticipant>

    /**
     * id may be null; the result is still a non-null stream.
     */
    fun observeItem(id: String?): Flow<RemoteCamera>

    fun onRelease()

    fun setActive(on: Boolean)

    /**
     * on defaults to false, so calling setEnabled() with no argument passes false, not true.
     */
    fun setEnabled(on: Boolean = false)

    fun setStates(active: Boolean, enabled: Boolean)

    /**
     * Accepts null, unlike updateVoiceOnly and setCallback, which require a VoiceOnlyState.
     */
    fun setRunning(track: VoiceOnlyState?)

    fun updateVoiceOnly(state: VoiceOnlyState)

    fun stop()

    fun start()

    fun pause()

    fun resume()

    fun clear()

    fun refresh()

    fun reset()

    suspend fun flush()

    suspend fun restore()

    fun setCallback(activeCall: VoiceOnlyState)

    fun addListener(id: VideoRendererGL)

    suspend fun sync()

    fun removeListener(id: VideoRendererGL)

    fun getErrors(): Flow<Boolean>

    val observeDetails: Flow<MuteState>

    fun getDetails(): Flow<MuteState>
}

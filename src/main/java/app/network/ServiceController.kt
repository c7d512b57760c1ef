package app.network

import app.mibevo.MuteState
import app.conference.Participant
import app.mibevo.MibevoVoiceOnlyState
import app.device.RemoteCamera
import app.device.RemoteWindowShare
import app.video.VideoRendererGL
import si.f_2

interface ServiceController {

    val observeRunning: f_2<Boolean>

    val observeSnapshot: f_2<Boolean>

    val observeErrors: f_2<List<RemoteWindowShare>>

    val observeAvailable: f_2<Boolean>

    val observeVoiceOnly: f_2<MibevoVoiceOnlyState>

    val observeParticipant: f_2<Participant>

    /**
     * id may be null; the result is still a non-null stream.
     */
    fun observeItem(id: String?): f_2<RemoteCamera>

    fun onRelease()

    fun setActive(on: Boolean)

    /**
     * on defaults to false, so calling setEnabled() with no argument passes false, not true.
     */
    fun setEnabled(on: Boolean = false)

    fun setStates(active: Boolean, enabled: Boolean)

    /**
     * Accepts null, unlike updateVoiceOnly and setCallback, which require a MibevoVoiceOnlyState.
     */
    fun setRunning(track: MibevoVoiceOnlyState?)

    fun updateVoiceOnly(state: MibevoVoiceOnlyState)

    fun stop()

    fun start()

    fun pause()

    fun resume()

    fun clear()

    fun refresh()

    fun reset()

    suspend fun flush()

    suspend fun restore()

    fun setCallback(activeCall: MibevoVoiceOnlyState)

    fun addListener(id: VideoRendererGL)

    suspend fun sync()

    fun removeListener(id: VideoRendererGL)

    fun getErrors(): f_2<Boolean>

    val observeDetails: f_2<MuteState>

    fun getDetails(): f_2<MuteState>
}

/*
 * Applies streams of local and remote device events. Remote microphone events are added to or
 * removed from the video manager, window share events update a map keyed by participant, and each
 * bitrate profile sets the endpoint's maximum send rate. Speaker and renderer events are only
 * logged. Trackers re-read the share and camera maps on the endpoint's dispatcher whenever a
 * counter flow changes, so readers get the maps' current contents rather than the event that
 * caused the change.
 */
package media

import app.device.LocalSpeakerDevice
import device.RemoteCamera
import device.RemoteMicrophone
import device.RemoteRenderer
import device.RemoteSpeaker
import device.RemoteWindowShare
import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.withContext
import app.logging.Logger2
import app.logging.log
import app.mibevo.DeviceEvent
import app.mibevo.VideoBitrateProfile
import app.mibevo.sdk.SdkEndpointApi
import app.utils.LogLevel2
import app.flows.collectInScopeNow

class ConferenceMediaManager(
    scope: CoroutineScope,
    private val endpoint: SdkEndpointApi,
    private val videoManager: VideoManager,
    localSpeakers: Flow<LocalSpeakerDevice>,
    selectedSpeakerIndex: Flow<Int>,
    remoteSpeakers: Flow<RemoteSpeaker>,
    remoteRenderers: Flow<RemoteRenderer>,
    remoteMicrophones: Flow<RemoteMicrophone>,
    remoteWindowShares: Flow<RemoteWindowShare>,
    videoBitrateProfiles: Flow<VideoBitrateProfile>,
) {

    /**
     * A concurrent map, since it is read on the endpoint's dispatcher rather than only where
     * events are collected.
     */
    private val remoteCameraById = ConcurrentHashMap<String, RemoteCamera>()
    private val remoteCameraUpdates = MutableStateFlow(0L)
    private val windowShareByParticipant = ConcurrentHashMap<String, RemoteWindowShare>()
    /**
     * A change counter, not the number of shares; each new value re-emits from
     * trackRemoteWindowShares.
     */
    private val windowShareCount = MutableStateFlow(0)

    /**
     * Emits a new pair whenever either source emits, once both have emitted at least once; for
     * example, a new speaker while index 2 is selected gives (speaker, 2).
     */
    val localSpeakerWithIndex: Flow<Pair<LocalSpeakerDevice, Int>> =
        combine(localSpeakers, selectedSpeakerIndex, ::Pair)

    init {
        remoteSpeakers.collectInScopeNow(scope) { speaker ->
            onRemoteSpeakersChanged(speaker)
        }
        remoteRenderers.collectInScopeNow(scope) { renderer ->
            onRemoteRenderersChanged(renderer)
        }
        remoteMicrophones.collectInScopeNow(scope) { microphone ->
            onRemoteMicrophoneChanged(microphone)
        }
        remoteWindowShares.collectInScopeNow(scope) { share ->
            onRemoteWindowShareChanged(share)
        }
        videoBitrateProfiles.collectInScopeNow(scope) { videoBitrateType ->
            log(LogLevel2.Debug, "setMaxSendBitRate: videoBitrateType " + videoBitrateType.name)
            // Passes the profile's bitrate value to the SDK endpoint unchanged.
            endpoint.endpoint.setMaxSendBitRate(videoBitrateType.bitrate)
        }
    }

    // Each update signal re-reads the camera on the endpoint's dispatcher.
    fun trackRemoteCamera(id: String): Flow<RemoteCamera?> = remoteCameraUpdates.map {
        withContext(endpoint.dispatcher) {
            remoteCameraById[id]
        }
    }

    // Each change of the shares re-reads all shares on the endpoint's dispatcher.
    fun trackRemoteWindowShares(): Flow<List<RemoteWindowShare>> = windowShareCount.map {
        withContext(endpoint.dispatcher) {
            // Copies the values into a list, so an emitted list does not change when the map is
            // updated later.
            windowShareByParticipant.values.toList()
        }
    }

    private suspend fun onRemoteSpeakersChanged(
        speaker: RemoteSpeaker,
    ) {
        log(
            LogLevel2.Debug,
            "onRemoteSpeakerChanged: speaker = $speaker"
        )
    }

    private suspend fun onRemoteRenderersChanged(
        renderer: RemoteRenderer,
    ) {
        log(
            LogLevel2.Debug,
            "onRemoteRenderersChanged: renderers = $renderer"
        )
    }

    private fun onRemoteMicrophoneChanged(
        microphone: RemoteMicrophone,
    ) {
        log(
            LogLevel2.Debug,
            "onRemoteMicrophoneChanged: microphone = " + microphone
        )
        // Only the Removed state deletes; any other state, including a repeated one, is passed to
        // add.
        if (microphone.state == DeviceEvent.Removed) {
            videoManager.remove(microphone)
        } else {
            videoManager.add(microphone)
        }
    }

    private fun onRemoteWindowShareChanged(
        share: RemoteWindowShare,
    ) {
        log(
            LogLevel2.Debug,
            "onRemoteMicrophoneChanged: share = " + share
        )
        if (share.state == DeviceEvent.Removed) {
            // Shares are keyed by participant, so each participant holds at most one share and a
            // new share replaces the old one.
            windowShareByParticipant.remove(share.participantId)
        } else {
            windowShareByParticipant.put(share.participantId, share)
        }
        // Counts changes rather than shares, so a replaced share, which keeps the size, still
        // re-notifies trackers (a StateFlow skips equal values).
        windowShareCount.value++
    }

    companion object : Logger
}

package app.mibevo.media

import analytics.Analytics
import android.content.Context
import app.device.LocalCameraDevice
import app.device.LocalMicrophoneDevice
import app.device.LocalRendererDevice
import app.device.LocalSpeakerDevice
import app.device.MibevoRemoteCamera
import app.device.MibevoRemoteMicrophone
import app.device.MibevoRemoteRenderer
import app.device.MibevoRemoteSpeaker
import app.device.MibevoRemoteWindowShare
import app.mibevo.DeviceEvent
import app.flows.WithPrevious
import app.flows.withPrevious
import app.flows.createTrigger
import app.flows.trigger
import app.keepalive.KeepAliveManager
import app.keepalive.KeepAliveNotificationRequest
import app.keepalive.NotificationAction
import app.logging.Logger2
import app.mibevo.Conference
import app.mibevo.ConferenceMatcher
import app.mibevo.ConferenceState
import app.mibevo.MibevoParticipant
import app.mibevo.MuteState
import app.mibevo.MuteState2
import app.mibevo.MibevoVoiceOnlyState
import app.mibevo.sdk.SdkEndpointApi
import events.MediaUserAction
import app.network.ConnectionRepository
import app.network.NetworkProvider
import app.network.NetworkState
import app.network.ServiceController
import app.network.ViewProvider
import app.prefs.PrefsStore
import app.scope.ClientConfig
import app.systemstate.CallState
import app.systemstate.SystemStateManager
import app.utils.LogLevel2
import app.utils.LogTagged
import app.utils.UiText
import video.VirtualVideoStream
import com.mibevo.neomobile.R
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.drop
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.mapLatest
import kotlinx.coroutines.flow.runningFold
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.withContext
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicInteger

/**
 * The media of the conference: which local devices feed the call and what reaches this device,
 * the muted states of camera, microphone and speaker (set by the user, by the moderator and by a
 * phone call), voice-only mode and the pinned participant.
 */
@OptIn(ExperimentalCoroutinesApi::class)
class MibevoConferenceMediaManager(
    private val scope: ClientConfig,
    private val context: Context,
    internal val settings: PrefsStore,
    private val sdkApi: SdkEndpointApi,
    internal val callRepository: ConnectionRepository,
    internal val endpointRepository: ViewProvider,
    private val keepAliveManager: KeepAliveManager,
    internal val analytics: Analytics,
    internal val settingsStore: NetworkState,
    private val session: NetworkProvider,
) : ServiceController, KoinComponent {

    internal val systemStateManager: SystemStateManager by inject()

    internal val coroutineScope: ClientConfig get() = scope

    /**
     * Both mute flags start true, so outgoing media is muted until changed. videoOutMuted holds the
     * user's microphone mute and audioMuted the user's camera mute.
     */
    internal val videoOutMuted = MutableStateFlow(true)
    internal val audioMuted = MutableStateFlow(true)
    private val _videoCaptureEnabled = MutableStateFlow(false)
    val videoCaptureEnabled = _videoCaptureEnabled.asSharedFlow()

    /** True while a phone call rings or is active, and for a while after it ended. */
    private val cameraEnabled = MutableStateFlow(false)

    /** The microphone changed under the call; cleared when the user mutes or unmutes. */
    internal val micInputMuted = MutableStateFlow(false)

    /** The camera kept failing; cleared when the user mutes or unmutes. */
    internal val sharingState = MutableStateFlow(false)

    /** How often the same camera came back in a row. */
    internal var lockDepth = 0

    /** Muted by the moderator: camera and microphone. */
    internal val videoMuteState = MutableStateFlow(MuteState2.NotMuted)
    internal val speakerMuteState = MutableStateFlow(MuteState2.NotMuted)

    private val speakerMuted = MutableStateFlow(false)

    internal val audioOnlyState = MutableStateFlow(MibevoVoiceOnlyState())

    /** The app is in the foreground. */
    internal val videoOutAllowed = MutableStateFlow(true)

    /** Waiting-room media plays instead of the conference sound. */
    private val waitingRoomPlaying = MutableStateFlow(false)

    internal val pinnedParticipant = MutableStateFlow<PinInfo?>(null)
    internal val snapshotPinned = MutableStateFlow<PinInfo?>(null)

    internal val rendererById = ConcurrentHashMap<String, LocalRendererDevice>()
    internal val speakerById = ConcurrentHashMap<String, LocalSpeakerDevice>()
    internal val mediaEventById = HashMap<String, Job>()
    internal val videoSourceById = ConcurrentHashMap<String, MibevoRemoteCamera>()
    internal val remoteCamerasChanged = createTrigger()
    /** How many screen shares run; the camera doesn't go out while one does. */
    internal val cameraLockCount = AtomicInteger()
    private val screenShareChanges = createTrigger()

    private val toggleMutex = Mutex()

    /** Outgoing microphone: muted by the user, by the moderator, by a phone call or in the lobby. */
    private val microphoneMuted: Flow<Boolean> =
        combine(videoOutMuted, speakerMuteState, cameraEnabled) { user, server, phone ->
            user || server != MuteState2.NotMuted || phone
        }

    /** Outgoing camera: also off in voice-only mode and in the background. */
    private val cameraMuted: Flow<Boolean> =
        combine(audioMuted, videoMuteState, audioOnlyState, videoOutAllowed, cameraEnabled) { user, server, voiceOnly, foreground, phone ->
            user || server != MuteState2.NotMuted || voiceOnly.isVoiceOnly || !foreground || phone
        }

    /** Local camera to this device's renderers; off when the camera is muted. */
    internal val remoteFeed = SelfVideoInLink(scope, cameraMuted)

    /** Local camera to the other participants. */
    internal val videoStore = VideoOutLink2(scope, combine(cameraMuted, SelfVideoMutedFlow(screenShareChanges, this)) { muted, sharing -> muted || sharing })

    /** Local microphone to the other participants. */
    internal val speakerManager = AudioOutLink(scope, microphoneMuted)

    /** The other participants to this device's speaker; off while muted or waiting-room media plays. */
    internal val videoManager = AudioInLink(scope, combine(speakerMuted, waitingRoomPlaying) { muted, playing -> muted || playing })

    /** A shared screen to the other participants. */
    private val screenShareLink = VideoOutLink(scope, flowOf(false))

    /** Re-applies the renderer state, so a snapshot gets a frame of the pinned participant. */
    private val frameRequests = createTrigger()

    /** Each tap on the video checks again whether the selected tile controls a remote camera. */
    private val feccChecks = createTrigger()

    override fun observeOptions(): Flow<MuteState> =
        combine(audioMuted, sharingState, videoMuteState, audioOnlyState) { user, failed, server, voiceOnly ->
            CameraMuteStateTracker().track(failed, user, server, voiceOnly)
        }.distinctUntilChanged()

    override fun observeSnapshot(): Flow<MuteState> =
        combine(videoOutMuted, speakerMuteState, micInputMuted) { user, server, changed ->
            MicrophoneMuteStateMapper(user, server, changed)
        }.distinctUntilChanged()

    /** The speaker is muted. */
    override val observeRunning: Flow<Boolean> = speakerMuted

    private val windowShares: Flow<List<MibevoRemoteWindowShare>> = sdkApi.trackRemoteWindowShares()

    override fun remoteWindowShares(): Flow<List<MibevoRemoteWindowShare>> = windowShares

    /** Far-end camera control: a remote camera can be controlled and the selected tile shows it. */
    override val observeAvailable: Flow<Boolean> = combine(
        CameraPresenceFlow(remoteCamerasChanged, this),
        RemoteCameraSelectionFlow(feccChecks.flatMapLatest { endpointRepository.getRendererFlow() })
    ) { present, selected -> present && selected }

    override fun observeHealth(): Flow<MibevoVoiceOnlyState> = audioOnlyState

    override val observeParticipant: Flow<MibevoParticipant> =
        combine(pinnedParticipant, snapshotPinned) { pinned, snapshot -> PinnedTrackCombiner()(pinned, snapshot) }
            .map { it?.participant ?: MibevoParticipant.EMPTY }

    override fun observeCamera(id: String?): Flow<MibevoRemoteCamera?> = remoteCamerasChanged
        .map { videoSourceById[id.orEmpty()] }
        .distinctUntilChanged()

    override fun getErrors(): Flow<Boolean> = sharingState

    fun setVideoCaptureEnabled(enabled: Boolean) {
        _videoCaptureEnabled.value = enabled
    }

    fun applySpeakerVolume(flow: Flow<Pair<LocalSpeakerDevice, Int>>) {
        scope.launch {
            // A newer pair cancels the block still running for the previous one.
            flow
                .mapLatest { (speakerDevice, volume) ->
                    Logger2.log(TAG, LogLevel2.Debug, "applySpeakerVolume: volume = $volume")
                    speakerDevice.speaker.setVolume(volume)
                }
                .collect()
        }
    }

    init {
        val conferences = combine(callRepository.observeMode(), callRepository.observeStats(), ::Pair)

        // mute outgoing media once a conference matched by id is waiting in the lobby
        scope.launch {
            readyFlagLauncher(
                conferences
                    .filter { it.second is ConferenceMatcher.ById }
                    .map { it.first.state }
                    .filterIsInstance<ConferenceState.LobbyWaiting>()
            )
        }

        // Each collector runs in its own coroutine because collect suspends until its flow
        // completes, so sequential calls would block the later ones.
        scope.launch {
            latestStateLauncher(combine(callRepository.observeMode(), observeSnapshot(), PlaybackStatePairFactory::invoke))
        }

        scope.launch {
            callStateLauncher(systemStateManager.trackIncomingCalls())
        }

        scope.launch { CameraChangeCollector(endpointRepository.getCameraFlow().withPrevious(), this@MibevoConferenceMediaManager).collect() }
        scope.launch { MicChangeCollector(endpointRepository.getMicrophoneFlow().withPrevious(), this@MibevoConferenceMediaManager).collect() }
        scope.launch { SpeakerChangeCollector(endpointRepository.getSpeakerFlow().withPrevious(), this@MibevoConferenceMediaManager).collect() }
        scope.launch { RendererCollectCoroutine(sdkApi.trackLocalRenderer(), this@MibevoConferenceMediaManager)(this) }
        scope.launch { RemoteCameraCollectingJob(sdkApi.trackRemoteCameras(), this@MibevoConferenceMediaManager)(this) }
        scope.launch { sdkApi.trackRemoteMicrophones().collect { onRemoteMicrophoneChanged(it) } }
        scope.launch { sdkApi.trackRemoteSpeakers().collect { onRemoteSpeakerChanged(it) } }
        scope.launch { sdkApi.trackRemoteRenderers().collect { onRemoteRendererChanged(it) } }
        scope.launch { CameraMuteCollector(audioMuted, this@MibevoConferenceMediaManager).collect(this) }
        scope.launch { MicMuteCollector(videoOutMuted, this@MibevoConferenceMediaManager).collect(this) }
        scope.launch { SpeakerMuteFlow(speakerMuted, this@MibevoConferenceMediaManager).collectInScope() }
        scope.launch { MicrophoneMuteFlow(combine(endpointRepository.getMicrophoneFlow(), microphoneMuted, ::Pair)).collectInScope() }
        scope.launch { ConnectedStateCollector(audioOnlyState, this@MibevoConferenceMediaManager).collect(this) }
        scope.launch { VoiceContentStateCollector(audioOnlyState, this@MibevoConferenceMediaManager).collect(this) }
        scope.launch { MicrophoneStateCoroutine(FilteredStateFlow(callRepository.observeMode()).distinctUntilChanged(IdsEqualLambda), this@MibevoConferenceMediaManager)(this) }
        scope.launch { VideoStreamLimitCoroutine(FilteredStateFlow(callRepository.observeMode()), this@MibevoConferenceMediaManager)(this) }
        scope.launch { ModeratorStateCollector(callRepository.observeMode().map { it.state }.filterIsInstance(), this@MibevoConferenceMediaManager).collect() }
        scope.launch { CpuProfileCollectingJob(settings.portalKeySync.outboundProcessingType.flow, sdkApi)(this) }
    }

    private suspend fun readyFlagLauncher(flow: Flow<ConferenceState.LobbyWaiting>) {
        // Every LobbyWaiting emission resets both flags, even when they are already true.
        flow.collect {
            videoOutMuted.value = true
            audioMuted.value = true
        }
    }

    private suspend fun latestStateLauncher(
        flow: Flow<Pair<Conference, MuteState>>
    ) {
        flow
            .mapLatest {
                // A newer pair cancels the loop still running for the previous one, so at most one
                // notification loop runs at a time.
                runNotificationLoop(it.first, it.second)
            }
            .collect()
    }

    /**
     * While a call goes on, the keep-alive notification offers to mute or unmute the microphone.
     */
    private suspend fun runNotificationLoop(conference: Conference, microphone: MuteState) {
        if (!conference.state.isAdmitted || microphone is MuteState.Unavailable) return
        val action = if (microphone.isMuted) NotificationAction.UnMute else NotificationAction.Mute
        keepAliveManager
            .requestNotification(KeepAliveNotificationRequest(actions = listOf(action)))
            .collect(NotificationCollector(this))
    }

    private suspend fun callStateLauncher(flow: Flow<CallState>) {
        flow
            .mapLatest {
                Logger2.log(TAG, LogLevel2.Debug, "trackIncomingCalls, state = $it")

                // keep the flag set for a while after a call has ended
                if (cameraEnabled.value && it == CallState.Idle) {
                    // mapLatest cancels this delay when a newer call state arrives, so a Ringing
                    // that comes within the 3000 ms keeps the flag true without it dropping to
                    // false first.
                    delay(3000)
                }

                cameraEnabled.value = when (it) {
                    CallState.Ringing, CallState.Active -> true
                    else -> false
                }
            }
            .collect()
    }

    private fun onRemoteMicrophoneChanged(microphone: MibevoRemoteMicrophone) {
        if (microphone.state == DeviceEvent.Removed) videoManager.removeSource(microphone) else videoManager.addSource(microphone)
    }

    private fun onRemoteSpeakerChanged(speaker: MibevoRemoteSpeaker) {
        if (speaker.state == DeviceEvent.Removed) speakerManager.removeSink(speaker) else speakerManager.addSink(speaker)
    }

    private fun onRemoteRendererChanged(renderer: MibevoRemoteRenderer) {
        if (renderer.state == DeviceEvent.Removed) {
            videoStore.removeSink(renderer)
            screenShareLink.removeSink(renderer)
        } else {
            videoStore.addSink(renderer)
            screenShareLink.addSink(renderer)
        }
    }

    /** The notification's mute and unmute actions toggle the microphone. */
    internal suspend fun processNotification() = sync()

    /** How many remote videos the call shows: none in voice-only mode. */
    internal fun getMaxStreamCount(): Int = if (audioOnlyState.value.isVoiceOnly) 0 else MAX_STREAMS

    /**
     * Applies the pinned participant, voice-only mode and the shares to [renderer] as long as it
     * is there.
     */
    internal suspend fun bindLocalRenderer(renderer: LocalRendererDevice) {
        rendererById[renderer.id] = renderer
        try {
            combine(
                combine(pinnedParticipant, snapshotPinned) { pinned, snapshot -> PinnedTrackCombiner()(pinned, snapshot) }.withPreviousSet(),
                audioOnlyState,
                windowShares.map { it.size },
                combine(videoOutAllowed, frameRequests) { foreground, _ -> !foreground }
            ) { pins, voiceOnly, shares, selfViewOnly -> CombinedStateFunction()(pins, voiceOnly, shares, selfViewOnly) }
                .collect(LocalRendererCollector(renderer, this))
        } finally {
            rendererById.remove(renderer.id)
        }
    }

    /** A finished call that asks for it puts the muted states back to their start. */
    internal fun release() {
        videoOutMuted.value = true
        audioMuted.value = true
        pinnedParticipant.value = null
        snapshotPinned.value = null
    }

    // ServiceController

    override fun onRelease() = release()

    override fun setActive(on: Boolean) {
        waitingRoomPlaying.value = on
    }

    /** Puts the muted states back to their start; [on] also leaves voice-only mode. */
    override fun setEnabled(on: Boolean) {
        release()
        if (on) audioOnlyState.value = audioOnlyState.value.copy(overridenByUser = true, user = false)
    }

    override fun setAudioOnlyMode(active: Boolean, enabled: Boolean) {
        videoOutMuted.value = active
        audioMuted.value = enabled
    }

    override fun setRunning(track: MibevoVoiceOnlyState?) {
        if (track != null) audioOnlyState.value = track
    }

    override fun updateVoiceOnly(state: MibevoVoiceOnlyState) {
        audioOnlyState.value = state
    }

    override fun setCallback(activeCall: MibevoVoiceOnlyState) {
        audioOnlyState.value = activeCall
    }

    /** Mutes the microphone. */
    override fun stop() {
        videoOutMuted.value = true
    }

    /** Mutes the camera. */
    override fun start() {
        audioMuted.value = true
    }

    override fun pause() {
        speakerMuted.value = true
    }

    override fun resume() {
        speakerMuted.value = false
    }

    override fun unpin() {
        snapshotPinned.value = null
    }

    override fun pinCamera(participant: MibevoParticipant) {
        snapshotPinned.value = PinInfo(participant, PinType.MultiParty)
    }

    override fun pinScreenShare(participant: MibevoParticipant) {
        snapshotPinned.value = PinInfo(participant, PinType.ConferenceRoster)
    }

    override fun requestSnapshotFrame() {
        frameRequests.trigger()
    }

    override fun checkFecc() {
        feccChecks.trigger()
    }

    /** Turns voice-only mode on or off. */
    override fun refresh() {
        val state = audioOnlyState.value
        audioOnlyState.value = state.copy(overridenByUser = true, user = !state.isVoiceOnly)
    }

    override fun reset() {
        pinnedParticipant.value = null
    }

    /** Toggles the camera. */
    override suspend fun fetchAll() = CameraMuteToggleCoroutine(toggleMutex, this)(scope)

    /** Toggles the speaker. */
    override fun applySpeakerMute() {
        speakerMuted.value = !speakerMuted.value
    }

    /** Toggles the microphone. */
    override suspend fun sync() = MicMuteToggleCoroutine(toggleMutex, this).toggle()

    /** While the screen is shared, the shared screen goes to the others and the camera stays home. */
    override fun startScreenShare(stream: VirtualVideoStream) {
        cameraLockCount.incrementAndGet()
        screenShareChanges.trigger()
        screenShareLink.addSource(stream)
    }

    override fun stopScreenShare(stream: VirtualVideoStream) {
        screenShareLink.removeSource(stream)
        cameraLockCount.decrementAndGet()
        screenShareChanges.trigger()
    }

    private fun <T> Flow<T>.withPreviousSet(): Flow<WithPrevious<T?>> =
        runningFold(WithPrevious<T?>(null, null)) { last, next -> WithPrevious(last.current, next) }
            .drop(1)

    data class PinInfo(val participant: MibevoParticipant, val type: PinType) {
        val sdkParticipant get() = participant.sdkObject
    }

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
                manager.videoSourceById.values.any { source -> source.camera.isControllable() }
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
            val conference = manager.callRepository.observeMode().first()
            if (conference.state.isLive) {
                manager.analytics.trackDeviceChanges(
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
         * The tick value is unused. Each tick re-emits everything getRendererFlow() produces
         * before the next tick is handled.
         */
        suspend operator fun invoke(collector: FlowCollector<List<LocalRendererDevice>>, value: Long) {
            collector.emitAll(manager.endpointRepository.getRendererFlow())
        }
    }

    data class LocalRendererState(val hasShare: Boolean, val voiceOnly: Boolean, val selfViewOnly: Boolean, val oldPinInfo: PinInfo?, val newPinInfo: PinInfo?)

    companion object : LogTagged {
        private const val TAG = "MibevoConferenceMediaManager"

        /** The most remote videos a call shows, as many as the endpoint is built for. */
        private const val MAX_STREAMS = 8

        override val logTag: String get() = TAG
    }
}

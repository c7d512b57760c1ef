/*
 * Tracks the local cameras, speakers, microphones and renderers that the SDK reports, keeps one
 * active id for each kind, and exposes each selection as a flow. Four collectors started in init
 * feed the on*Changed handlers. Those handlers update the ArrayMaps and write new StringHolder
 * values into the active-id state flows, and the get*Flow methods map those ids back to devices on
 * scope.dispatcher. A second pipeline combines the conference state with isDevicePowerfulFlag and
 * polls the endpoint's stats JSON every ten seconds while the conference is live and the flag is
 * true. refresh() requests permissions, then registers the SDK listeners and starts device
 * detection.
 */
package app.device

import android.util.ArrayMap
import android.view.View
import android.view.ViewGroup
import app.logging.Logger2
import app.permission.dialogs.PermissionsManager
import app.permission.dialogs.RequestOption
import app.scope.ClientConfig
import app.systemstate.SystemStateManager
import app.util.ViewUtils
import app.utils.LogLevel2
import app.utils.LogTagged
import app.network.ConnectionRepository
import app.network.ViewProvider
import app.mibevo.ConferenceMatcher
import app.mibevo.ConferenceState
import app.mibevo.DeviceEvent
import app.mibevo.LocalDevicesStats
import app.mibevo.rooms.MibevoConferenceManager
import app.mibevo.sdk.SdkEndpointApi
import video.VirtualVideoStream
import video.VirtualVideoConfig
import com.google.gson.JsonParser
import java.util.Locale
import java.util.concurrent.TimeUnit
import kotlin.coroutines.coroutineContext
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.mapNotNull
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

/**
 * The device maps are plain ArrayMaps; the flow getters read them inside
 * withContext(scope.dispatcher), while the collectors launched in init write them.
 */
class LocalDevicesManager(
    private val scope: ClientConfig,
    conference: ConnectionRepository,
    private val sdk: SdkEndpointApi,
    private val permissionsManager: PermissionsManager
) : ViewProvider, KoinComponent {
    /**
     * Starts false, so no stats are polled until a caller sets it through getVisibleFlow().
     */
    private val isDevicePowerfulFlag = MutableStateFlow(false)
    /**
     * Resolved lazily by Koin on first access, which happens in isVisible().
     */
    private val koinCpuInfo: SystemStateManager by inject()

    @Suppress("PrivatePropertyName")
    private val activeCameraId = MutableStateFlow(StringHolder(""))
    /**
     * When non-null, getCameraFlow emits this instead of the device camera; hide() sets it back to
     * null.
     */
    private val activeLocalCameraFlag = MutableStateFlow<MibevoVirtualCamera?>(null)

    @Suppress("PrivatePropertyName")
    private val activeSpeakerId = MutableStateFlow(StringHolder(""))

    @Suppress("PrivatePropertyName")
    private val activeMicrophoneId = MutableStateFlow(StringHolder(""))

    @Suppress("PrivatePropertyName")
    private val activeRendererId = MutableStateFlow(StringHolder(""))
    private val cameras = ArrayMap<String, LocalCameraDevice>()
    private val speakers = ArrayMap<String, LocalSpeakerDevice>()
    private val renderers = ArrayMap<String, LocalRendererDevice>()
    private val microphones = ArrayMap<String, LocalMicrophoneDevice>()
    /**
     * Ids of added speakers whose type is listed in builtInSpeakersPriorityList, in the order they
     * were added; the last entry wins.
     */
    private val speakerPriority = ArrayList<String>()
    /**
     * replay = 1 gives a new collector the latest stats at once, and DROP_OLDEST means emit never
     * suspends the polling loop.
     */
    private val localDevicesStats = MutableSharedFlow<LocalDevicesStats>(
        replay = 1,
        onBufferOverflow = BufferOverflow.DROP_OLDEST
    )

    init {
        // Each collector lives as long as scope, so the events of one device kind are handled one
        // at a time, in order.
        scope.launch { sdk.trackLocalCamera().collect { onLocalCameraChanged(it) } }
        scope.launch { sdk.trackLocalSpeaker().collect { onLocalSpeakerChanged(it) } }
        scope.launch { sdk.trackLocalRenderer().collect { onLocalRendererChanged(it) } }
        scope.launch { sdk.trackLocalMicrophone().collect { onLocalMicrophoneChanged(it) } }

        // The conference must be a MibevoConferenceManager, or this cast throws a
        // ClassCastException.
        val conferenceManager = conference as MibevoConferenceManager
        // Calls hide() once each time the state changes to Finished while no transfer is under way;
        // repeated Finished values are dropped by distinctUntilChanged.
        scope.launch {
            combine(conferenceManager.conference, conferenceManager.conferenceMatcher, ::Pair)
                .filter { it.second is ConferenceMatcher.ById }
                .map { it.first.state }
                .distinctUntilChanged()
                .filter { it is ConferenceState.Finished }
                .collect { hide() }
        }
        // UNDISPATCHED begins collecting on the constructing thread until the first suspension.
        // collectLatest cancels the running doStatsLoop whenever the state or the flag changes and
        // restarts it with the new pair.
        scope.launch(start = CoroutineStart.UNDISPATCHED) {
            combine(conferenceManager.conference.map { it.state }, isDevicePowerfulFlag, ::Pair)
                .collectLatest { (conferenceState, enabled) -> doStatsLoop(conferenceState, enabled) }
        }
    }

    private suspend fun doStatsLoop(conferenceState: ConferenceState, enabled: Boolean) {
        Logger2.log(
            LocalDevicesManager,
            LogLevel2.Debug,
            "doStatsLoop: conferenceState = $conferenceState, enabled = $enabled"
        )
        // When the conference is not live or the flag is false, this returns at once and no
        // polling happens until the next pair arrives.
        if (!conferenceState.isLive || !enabled) {
            return
        }
        // The loop ends when collectLatest cancels it; delay is the point where that cancellation
        // takes effect.
        while (coroutineContext.isActive) {
            try {
                // A malformed or non-object stats string throws here and is caught below, so that
                // pass emits nothing.
                val stats = JsonParser.parseString(sdk.endpoint.statsJson).asJsonObject
                // Only the first local microphone and its first remote speaker stream are read;
                // any missing level yields 0.
                val microphoneBitRate = stats.getAsJsonArray("localMicrophoneStats")
                    ?.firstOrNull()
                    ?.asJsonObject
                    ?.getAsJsonArray("remoteSpeakerStreams")
                    ?.firstOrNull()
                    ?.asJsonObject
                    ?.getAsJsonPrimitive("sendNetworkBitRate")
                    ?.asLong ?: 0L
                // Null when there are no camera stats or streams, in which case width, height,
                // fps, fpsSent and bitrate all become 0.
                val cameraStream = stats.getAsJsonArray("localCameraStats")
                    ?.firstOrNull()
                    ?.asJsonObject
                    ?.getAsJsonArray("remoteRendererStreams")
                    ?.firstOrNull()
                    ?.asJsonObject
                val width = cameraStream?.getAsJsonPrimitive("width")?.asInt ?: 0
                val height = cameraStream?.getAsJsonPrimitive("height")?.asInt ?: 0
                val fps = cameraStream?.getAsJsonPrimitive("fps")?.asInt ?: 0
                val fpsSent = cameraStream?.getAsJsonPrimitive("fpsSent")?.asInt ?: 0
                val cameraBitRate = cameraStream?.getAsJsonPrimitive("sendNetworkBitRate")?.asLong ?: 0L

                val devicesStats = LocalDevicesStats(microphoneBitRate, width, height, cameraBitRate, fps, fpsSent)
                localDevicesStats.emit(devicesStats)
                Logger2.log(LocalDevicesManager, LogLevel2.Debug, "doStatsLoop: localDevicesStats[$devicesStats]")
            } catch (e: Exception) {
                // Stats are best effort; try again after the next delay.
            }
            // Waits 10,000 ms (10 s) between polls, including after a failed pass.
            delay(10000L)
        }
    }

    private suspend fun onLocalCameraChanged(camera: InternalCamera) {
        Logger2.log(LocalDevicesManager, LogLevel2.Debug, "onLocalCameraChanged: camera = $camera")
        // A newly added camera on a device that fails isVisible() is capped at 640x360 with
        // MAX_FRAME_INTERVAL.
        if (camera.state == DeviceEvent.Added) {
            if (!isVisible()) {
                camera.camera.setMaxConstraint(640, 360, MAX_FRAME_INTERVAL)
            }
            camera.camera.setPreviewLabel("")
        }
        // Any event other than Removed upserts the camera. If cameras A and then B are added, A
        // stays active; re-setting the same id still emits because StringHolder has no equals.
        if (camera.state != DeviceEvent.Removed) {
            cameras[camera.id] = camera
            if (activeCameraId.value.value.isEmpty() || activeCameraId.value.value == camera.id) {
                activeCameraId.value = StringHolder(camera.id)
            }
        } else {
            // Removing the active camera clears the selection without picking another, so
            // getCameraFlow falls back to a virtual camera or the null camera.
            if (activeCameraId.value.value == camera.id) {
                activeCameraId.value = StringHolder("")
            }
            cameras.remove(camera.id)
        }
    }

    private fun onLocalSpeakerChanged(speaker: LocalSpeakerDevice) {
        Logger2.log(LocalDevicesManager, LogLevel2.Debug, "onLocalSpeakerChanged: speaker = $speaker")
        // Removed drops the speaker from the map; every other event adds or replaces it.
        if (speaker.state == DeviceEvent.Removed) {
            speakers.remove(speaker.id)
        } else {
            speakers[speaker.id] = speaker
        }
        when (speaker.state) {
            DeviceEvent.Added -> {
                // The type is lowercased first, so "USB" matches. Re-adding an id moves it to the
                // end of the list, which makes it the preferred speaker.
                if (builtInSpeakersPriorityList.contains(speaker.type.lowercase(Locale.ROOT))) {
                    speakerPriority.remove(speaker.id)
                    speakerPriority.add(speaker.id)
                }
            }
            DeviceEvent.Removed -> speakerPriority.remove(speaker.id)
            else -> {}
        }
        // The most recently added listed output wins, then the loudspeaker, then the default device.
        activeSpeakerId.value = StringHolder(
            speakerPriority.lastOrNull()
                ?: speakers.values.firstOrNull { it.type.lowercase(Locale.ROOT) == "speaker" }?.id
                ?: speakers.values.firstOrNull { it.type.lowercase(Locale.ROOT) == "default" }?.id
                ?: ""
        )
        // After any non-removal event, every known microphone gets echo cancellation against the
        // current active speaker.
        if (speaker.state != DeviceEvent.Removed) {
            val activeSpeaker = speakers[activeSpeakerId.value.value]
            if (activeSpeaker != null) {
                for (microphone in microphones.values) {
                    microphone.microphone.setEchoCancellation(activeSpeaker.speaker, true)
                }
            }
        }
    }

    private fun onLocalRendererChanged(renderer: LocalRendererDevice) {
        Logger2.log(LocalDevicesManager, LogLevel2.Debug, "onLocalRendererChanged: renderer = $renderer")
        if (renderer.state == DeviceEvent.Removed) {
            renderers.remove(renderer.id)
        } else {
            renderers[renderer.id] = renderer
        }
        activeRendererId.value = StringHolder(renderer.id)
    }

    private fun onLocalMicrophoneChanged(microphone: LocalMicrophoneDevice) {
        Logger2.log(LocalDevicesManager, LogLevel2.Debug, "onLocalMicrophoneChanged: microphone = $microphone")
        if (microphone.state == DeviceEvent.Removed) {
            // Removing the active microphone leaves none selected; another one is chosen only when
            // it sends its next non-removal event.
            if (activeMicrophoneId.value.value == microphone.id) {
                activeMicrophoneId.value = StringHolder("")
            }
            microphones.remove(microphone.id)
        } else {
            microphones[microphone.id] = microphone
            if (activeMicrophoneId.value.value.isEmpty() || activeMicrophoneId.value.value == microphone.id) {
                activeMicrophoneId.value = StringHolder(microphone.id)
            }
        }
        // When no active speaker is known yet, this is skipped; the next speaker event sets echo
        // cancellation for every microphone.
        if (microphone.state != DeviceEvent.Removed) {
            val activeSpeaker = speakers[activeSpeakerId.value.value]
            if (activeSpeaker != null) {
                microphone.microphone.setEchoCancellation(activeSpeaker.speaker, true)
            }
        }
    }

    override fun show() {
        // Runs cycleCamera on the scope's executor instead of the calling thread.
        scope.executor.execute {
            sdk.endpoint.cycleCamera()
        }
    }

    override fun createView(group: ViewGroup): MibevoLocalViewRenderer {
        // Builds a label such as "FrameLayout(id/local_video)" only for the debug log; if the
        // resource lookup throws, ViewUtils.formatId(id) is used inside the parentheses instead.
        val sb = StringBuilder()
        sb.append(group.javaClass.simpleName)
        val id = group.id
        if (id != View.NO_ID && id > 0) {
            sb.append('(')
            try {
                sb.append(group.context.resources.getResourceTypeName(id))
                sb.append('/')
                sb.append(group.context.resources.getResourceEntryName(id))
            } catch (e: Exception) {
                sb.append(ViewUtils.formatId(id))
            }

            sb.append(')')
        }
        val view = sb.toString()
        Logger2.log(LocalDevicesManager, LogLevel2.Debug, "createLocalRenderer: view = $view")

        return MibevoLocalViewRenderer(this, sdk, group)
    }

    override fun getSpeakerFlow(): Flow<LocalSpeakerDevice> =
        activeSpeakerId.mapNotNull { withContext(scope.dispatcher) { speakers[it.value] } }

    override fun getRendererFlow(): Flow<List<LocalRendererDevice>> =
        activeRendererId.map { withContext(scope.dispatcher) { renderers.values.toList() } }

    override fun getStatsFlow(): Flow<LocalDevicesStats> = localDevicesStats

    override fun hide() {
        // Clearing the virtual camera makes getCameraFlow fall back to the selected device camera
        // or the null camera.
        scope.executor.execute {
            activeLocalCameraFlag.value = null
        }
    }

    override suspend fun isVisible(): Boolean {
        // Compares the total CPU frequency in GHz with 7; for example, 6.4 returns false and 8.0
        // returns true. onLocalCameraChanged uses this result to decide whether to cap resolution.
        val actual = koinCpuInfo.getTotalCpuFrequencyInGhz()
        val required = 7
        Logger2.log(LocalDevicesManager, LogLevel2.Debug, "isDevicePowerful: actual = $actual, required = $required")
        return actual >= required
    }

    override fun createVirtualStream(type: VirtualVideoConfig): VirtualVideoStream {
        return VirtualVideoStream(scope, sdk, type)
    }

    override fun getCameraFlow(): Flow<LocalCameraDevice> {
        // An id with no camera in the map, including the empty id, maps to null.
        val activeLocalCamera = activeCameraId.map { withContext(scope.dispatcher) { cameras[it.value] } }
        // A virtual camera, when set, takes the place of the selected device camera.
        return combine(activeLocalCamera, activeLocalCameraFlag) { camera, virtualCamera ->
            virtualCamera ?: camera ?: LocalCameraDevice.nullCamera
        }
    }

    override fun getMicrophoneFlow(): Flow<LocalMicrophoneDevice> =
        activeMicrophoneId.mapNotNull { withContext(scope.dispatcher) { microphones[it.value] } }

    /**
     * Returns the mutable flow itself, so callers write the flag that gates the stats loop
     * directly.
     */
    override fun getVisibleFlow(): MutableStateFlow<Boolean> = isDevicePowerfulFlag

    override suspend fun refresh() {
        Logger2.log(LocalDevicesManager, LogLevel2.Debug, "startLocalDevicesDetection")
        // The permission request is awaited before any listener is registered; listeners are
        // registered before detection starts, so early events reach them.
        permissionsManager.ensurePermissions(
            PermissionsManager.basicPermissions,
            RequestOption.ShowExplanation
        )

        Logger2.log(SdkEndpointApi, LogLevel2.Debug, "startLocalDevicesDetection")
        sdk.endpoint.registerLocalCameraEventListener(sdk.localCameraListeners.value)
        sdk.endpoint.registerLocalSpeakerEventListener(sdk.localSpeakerListeners.value)
        sdk.endpoint.registerLocalMicrophoneEventListener(sdk.localMicrophoneListeners.value)
        sdk.endpoint.startLocalCameraDetection()
        sdk.endpoint.startLocalMicrophoneDetection()
        sdk.endpoint.startLocalMonitorDetection()
        sdk.endpoint.startLocalSpeakerDetection()
        sdk.endpoint.startLocalWindowShareDetection()
        sdk.endpoint.startLocationDetection()
    }

    companion object : LogTagged {
        private const val LOG_TAG = "MibevoLocalDevicesManager"
        /**
         * One second in nanoseconds divided by 30 gives 33,333,333 ns, a limit of about 30 frames
         * per second.
         */
        private val MAX_FRAME_INTERVAL: Long = TimeUnit.SECONDS.toNanos(1L) / 30
        /**
         * Speaker types that get priority over "speaker" and "default", matched in lowercase.
         */
        private val builtInSpeakersPriorityList = listOf(
            "sco", "usb", "headset", "headphones"
        )

        override val logTag: String
            get() = LOG_TAG
    }

    // Not a data class: setting an equal value still makes the state flow emit.
    class StringHolder<T>(val value: T)
}

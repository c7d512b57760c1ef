/*
 * Picks the audio output for a hardware test session and keeps it routed there. Wired and
 * Bluetooth headset state feed a shared stack of devices, and every change fires a trigger.
 * Combining that trigger with the session state gives the active device: the most recently
 * connected one wins, Speaker is used when the stack is empty, and None is used when session audio
 * is disabled. Each new active device cancels the suspended routing work for the previous one
 * before the new route starts. Audio focus and communication mode follow separately whether the
 * session is active.
 */
package app.audio

import android.bluetooth.BluetoothHeadset
import android.bluetooth.BluetoothManager
import android.bluetooth.BluetoothProfile
import android.content.Context
import android.content.Intent
import android.media.AudioAttributes
import android.media.AudioFocusRequest
import android.media.AudioManager
import android.os.Build
import androidx.core.content.getSystemService
import app.extensions.trackBroadcasts
import app.hardwaretest.HardwareTestManager
import app.hardwaretest.HardwareTestSession
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.flattenMerge
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.mapLatest
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import app.logging.Logger2
import app.flows.trigger
import app.flows.createTrigger
import kotlinx.coroutines.yield
import app.utils.LogLevel2
import app.utils.LogTagged
import kotlin.coroutines.EmptyCoroutineContext

class AudioRoutingManager(
    private val context: Context,
    hardwareTestManager: HardwareTestManager,
) {

    /**
     * The order of the entries plays no part in routing; priority comes only from the order of the
     * stack.
     */
    enum class AudioDevice {
        None,
        Speaker,
        Wired,
        Bluetooth,
    }

    private val scope = CoroutineScope(Dispatchers.Main.immediate)
    /**
     * The last element has the highest priority, and each collector removes its kind before adding
     * it, so each kind appears at most once. For example, plugging a wired headset and then
     * connecting Bluetooth gives [Wired, Bluetooth], so Bluetooth is active; dropping Bluetooth
     * leaves [Wired].
     */
    private val devices = mutableListOf<AudioDevice>() // stack
    /**
     * The list itself cannot be observed, so every change to it is followed by a trigger so that
     * the active device gets recomputed.
     */
    private val devicesChanged = createTrigger()

    /**
     * The adapter can be null on hardware without Bluetooth; checkNotNull applies only to the
     * manager.
     */
    private val bluetoothAdapter = checkNotNull(context.getSystemService<BluetoothManager>()).adapter
    internal val audioManager = checkNotNull(context.getSystemService<AudioManager>())
    /**
     * The same request object is kept so it can be passed back when focus is abandoned.
     */
    private var audioFocusRequest: AudioFocusRequest? = null

    internal val router: DeviceCommunicator

    init {
        // The communicator is chosen by exact string equality between Build.MANUFACTURER and the
        // vendor text.
        router = when (Build.MANUFACTURER) {
            DeviceVendor.Samsung.text -> {
                DeviceCommunicator.Api29Communicator(context, audioManager)
            }
            DeviceVendor.Huawei.text, DeviceVendor.HTC.text -> {
                DeviceCommunicator.DelayedBluetooth(context, audioManager)
            }
            else -> {
                DeviceCommunicator.Default(context, audioManager)
            }
        }

        // Comparing only isActive means focus is requested or abandoned on active transitions
        // alone, not on every change to the session.
        val hardwareTestSession = hardwareTestManager
            .getSessionState()
            .distinctUntilChanged { old, new ->
                old.isActive == new.isActive
            }

        scope.launch(EmptyCoroutineContext) {
            hardwareTestSession
                .mapLatest { session -> onHardwareTestStateChanged(session.isActive) }
                .collect()
        }

        // A "state" extra of 1 means plugged. The initial false lets the stack be set up and
        // triggered at startup even when no broadcast ever arrives.
        val wiredHeadsetFlow = context.trackBroadcasts(Intent.ACTION_HEADSET_PLUG)
            .map { intent -> intent.getIntExtra("state", 0) == 1 }
            .onStart { emit(false) }

        // UNDISPATCHED starts collecting synchronously inside the constructor rather than after a
        // dispatch.
        scope.launch(EmptyCoroutineContext, CoroutineStart.UNDISPATCHED) {
            wiredHeadsetFlow.collect { isPlugged ->
                devices -= AudioDevice.Wired
                // Removing before re-adding moves Wired to the top of the stack on every plug
                // event and takes it out on unplug.
                if (isPlugged) {
                    devices += AudioDevice.Wired
                }
                devicesChanged.trigger()
            }
        }

        // Without an adapter, the single false marks Bluetooth as absent once.
        val bluetoothFlow = if (bluetoothAdapter == null) {
            Logger2.log(AudioRoutingManager, LogLevel2.Warning, "trackBluetoothHeadsetState: skipped")
            flowOf(false)
        } else {
            bluetoothHeadsetFlow()
        }

        scope.launch(EmptyCoroutineContext, CoroutineStart.UNDISPATCHED) {
            bluetoothFlow.collect { isConnected ->
                devices -= AudioDevice.Bluetooth
                if (isConnected) {
                    devices += AudioDevice.Bluetooth
                }
                devicesChanged.trigger()
            }
        }

        // The device is recomputed when either the session or the trigger emits.
        // distinctUntilChanged stops the current route from being restarted when the result stays
        // the same.
        val activeDevice = combine(hardwareTestManager.getSessionState(), devicesChanged) { session, _ ->
            onStateChanged(session)
        }.distinctUntilChanged()

        // mapLatest cancels the still-suspended handling of the previous device as soon as a
        // different device arrives.
        scope.launch(EmptyCoroutineContext, CoroutineStart.UNDISPATCHED) {
            activeDevice
                .mapLatest { device -> onActiveDeviceChanged(device) }
                .collect()
        }
    }

    /**
     * Emits whether the headset profile reports any connected device. Values come from the proxy
     * callbacks and from later connection broadcasts.
     */
    private fun bluetoothHeadsetFlow(): Flow<Boolean> = callbackFlow {
        var headset: BluetoothProfile? = null
        val listener = object : BluetoothProfile.ServiceListener {
            override fun onServiceConnected(profile: Int, proxy: BluetoothProfile) {
                headset = proxy
                trySend(proxy.connectedDevices.isNotEmpty())
            }

            override fun onServiceDisconnected(profile: Int) {
                headset = null
                trySend(false)
            }
        }
        // The proxy arrives asynchronously through the listener. Broadcasts received before then
        // are ignored, because headset is still null.
        bluetoothAdapter?.getProfileProxy(context, listener, BluetoothProfile.HEADSET)
        // Once the proxy is available, every later headset connection change is re-read from it.
        launch {
            context.trackBroadcasts(BluetoothHeadset.ACTION_CONNECTION_STATE_CHANGED).collect { _ ->
                headset?.let { proxy -> trySend(proxy.connectedDevices.isNotEmpty()) }
            }
        }
        // The proxy is closed when the collector stops, but only if one was obtained.
        awaitClose {
            headset?.let { bluetoothAdapter?.closeProfileProxy(BluetoothProfile.HEADSET, it) }
        }
    }

    /**
     * Focus is requested as transient gain with voice communication attributes. The communication
     * mode is set whether or not focus is granted.
     */
    private fun onHardwareTestStateChanged(active: Boolean) {
        Logger2.log(AudioRoutingManager, LogLevel2.Debug, "onHardwareTestStateChanged: active = $active")
        if (active) {
            val attributes = AudioAttributes.Builder()
                .setLegacyStreamType(AudioManager.STREAM_VOICE_CALL)
                .setContentType(AudioAttributes.CONTENT_TYPE_SPEECH)
                .setUsage(AudioAttributes.USAGE_VOICE_COMMUNICATION)
                .build()
            val request = AudioFocusRequest.Builder(AudioManager.AUDIOFOCUS_GAIN_TRANSIENT)
                .setAudioAttributes(attributes)
                .build()
            audioFocusRequest = request
            val result = audioManager.requestAudioFocus(request)
            audioManager.mode = AudioManager.MODE_IN_COMMUNICATION
            Logger2.log(
                AudioRoutingManager, LogLevel2.Debug,
                "requestAudioFocus: granted = ${result == AudioManager.AUDIOFOCUS_REQUEST_GRANTED}",
            )
        } else {
            Logger2.log(AudioRoutingManager, LogLevel2.Debug, "abandonAudioFocus")
            val request = audioFocusRequest
            // If focus was never requested, going inactive changes neither focus nor mode.
            if (request != null) {
                audioManager.abandonAudioFocusRequest(request)
                audioManager.mode = AudioManager.MODE_NORMAL
            }
        }
    }

    private fun onStateChanged(hardwareTestSession: HardwareTestSession): AudioDevice {
        Logger2.log(
            AudioRoutingManager, LogLevel2.Debug,
            "onStateChanged: hardwareTestSession = ${hardwareTestSession.state}, devices = $devices",
        )

        // For example, audio enabled with devices [Wired] gives Wired, with an empty stack gives
        // Speaker, and with audio disabled gives None whatever the stack holds.
        return if (!hardwareTestSession.isAudioEnabled) {
            AudioDevice.None
        } else {
            devices.lastOrNull() ?: AudioDevice.Speaker
        }
    }

    private suspend fun onActiveDeviceChanged(device: AudioDevice) {
        Logger2.log(AudioRoutingManager, LogLevel2.Debug, "onActiveDeviceChange: device = $device")
        // yield is a cancellation point, so a device that is replaced before this runs makes no
        // audio change.
        yield()
        when (device) {
            AudioDevice.Speaker -> {
                Logger2.log(DeviceCommunicator, LogLevel2.Debug, "startSpeakerCommunication")
                audioManager.isSpeakerphoneOn = true
                // The continuation is never resumed. Only cancellation from mapLatest ends it, and
                // that runs the handler built from router.
                suspendCancellableCoroutine<Unit> { continuation ->
                    continuation.invokeOnCancellation(SpeakerCommunicationFinished(router))
                }
            }
            AudioDevice.Wired -> {
                Logger2.log(DeviceCommunicator, LogLevel2.Debug, "startWiredCommunication")
                audioManager.isSpeakerphoneOn = false
                suspendCancellableCoroutine<Unit> { continuation ->
                    continuation.invokeOnCancellation(WiredCommunicationFinished(router))
                }
            }
            AudioDevice.Bluetooth -> {
                Logger2.log(AudioRoutingManager, LogLevel2.Debug, "onBluetoothDeviceSelected")

                // A missing state extra is read as disconnected, so it also restarts
                // communication.
                val stateChanged = context
                    .trackBroadcasts(BluetoothHeadset.ACTION_AUDIO_STATE_CHANGED)
                    .mapLatest { intent ->
                        intent.getIntExtra(BluetoothHeadset.EXTRA_STATE, BluetoothHeadset.STATE_AUDIO_DISCONNECTED)
                    }

                // start once right away, then again whenever the headset audio drops
                flowOf(
                    flowOf(Unit),
                    stateChanged.filter { state -> state == BluetoothHeadset.STATE_AUDIO_DISCONNECTED },
                ).flattenMerge().collectLatest {
                    // collectLatest cancels a previous start call that is still suspended when
                    // another disconnect arrives.
                    router.startBluetoothCommunication()
                }
            }
            // Returns at once, so no route is held while audio is disabled.
            AudioDevice.None -> {
            }
        }
    }

    /**
     * Supplies the tag passed as the first argument to each Logger2.log call in this class.
     */
    companion object : LogTagged {
        override val logTag: String = "AudioRoutingManager"
    }
}

/*
 * Keeps a list of the device's audio routes (earpiece, speaker, wired, USB and Bluetooth SCO) and
 * switches AudioManager to the chosen one. Device add/remove callbacks, SCO and headset
 * broadcasts, and the Bluetooth helpers all end in updateAvailableAudioRoutes. That method
 * rebuilds the route list, notifies native device listeners and then calls updateAudioRoute.
 * updateAudioRoute sets the mode, speakerphone and SCO state and assigns currentAudioRoute, whose
 * setter forwards the value to registered route listeners. SCO is asynchronous: the switch is
 * finished by the Receiver on a CONNECTED broadcast, and repeated disconnects fall back to a
 * non-SCO route; release() undoes the registrations made in init.
 */
package com.mibevo.lmi.audio

import android.Manifest
import android.bluetooth.BluetoothHeadset
import android.bluetooth.BluetoothProfile
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.media.AudioDeviceCallback
import android.media.AudioDeviceInfo
import android.media.AudioManager
import android.os.SystemClock
import com.mibevo.lmi.LogLevel.Debug
import com.mibevo.lmi.LogLevel.Warning
import com.mibevo.lmi.Loggable
import com.mibevo.lmi.Scheduler
import com.mibevo.lmi.audio.bt.BtDeviceConnected
import com.mibevo.lmi.audio.bt.BtDeviceName
import com.mibevo.lmi.printLogMessage

internal class AudioCentral(private val context: Context) {
    companion object : Loggable.Tag("AudioCentral") {
        /**
         * Milliseconds between SCO connects; if SCO connects at 1000 and again at 3000 (gap 2000)
         * the retry count is kept, but a connect at 10000 after one at 3000 (gap 7000) resets it
         * to 0.
         */
        private const val SCO_CONNECTED_RETRY_RESET_THRESHOLD = 5000
        /**
         * updateAudioRoute gives up on SCO once bluetoothScoReconnectionCount exceeds this, that
         * is on the fourth counted disconnect without an intervening reset.
         */
        private const val SCO_RETRIES_COUNT = 3

        private const val BLUETOOTH_CONNECT = Manifest.permission.BLUETOOTH_CONNECT
    }

    /**
     * Each add or remove event refetches the whole device list instead of applying the delta, then
     * rebuilds the routes from it.
     */
    inner class AudioDeviceListener : AudioDeviceCallback() {
        /**
         * Becomes true on the first add/remove callback and stays true.
         */
        var devicesReady: Boolean = false
        var devices = emptyArray<AudioDeviceInfo>()

        private fun updateDevicesList() {
            devicesReady = true
            // Inputs and outputs go in one array because buildAudioDevice looks up the microphone
            // and the output devices in the same list.
            devices = manager.getDevices(AudioManager.GET_DEVICES_OUTPUTS or AudioManager.GET_DEVICES_INPUTS)
            updateAvailableAudioRoutes()
        }

        override fun onAudioDevicesAdded(addedDevices: Array<out AudioDeviceInfo>) {
            printLogMessage(
                Debug,
                "$logTag: onAudioDevicesAdded: devices = ${addedDevices.map { it.type }}"
            )
            updateDevicesList()
        }

        override fun onAudioDevicesRemoved(removedDevices: Array<out AudioDeviceInfo>) {
            printLogMessage(
                Debug,
                "$logTag: onAudioDevicesRemoved: devices = ${removedDevices.map { it.type }}"
            )
            updateDevicesList()
        }
    }

    inner class Receiver : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            val action = intent.action

            if (action != null) {
                when (action) {
                    AudioManager.ACTION_SCO_AUDIO_STATE_UPDATED -> {
                        // A missing extra defaults to DISCONNECTED, so it is treated as a
                        // disconnect and counts toward the retry limit.
                        val scoAudioState = intent.getIntExtra(
                            AudioManager.EXTRA_SCO_AUDIO_STATE,
                            AudioManager.SCO_AUDIO_STATE_DISCONNECTED
                        )

                        printLogMessage(Debug, "$logTag: scoAudioStateChanged, state = $scoAudioState")

                        when (scoAudioState) {
                            AudioManager.SCO_AUDIO_STATE_CONNECTED -> {
                                btDeviceName.update()
                                bluetoothScoWasConnecting = false

                                val now = SystemClock.elapsedRealtime()
                                // Only a connect that comes more than the threshold after the
                                // previous connect clears the retry count, so quick connect/drop
                                // cycles keep accumulating.
                                if (now - scoLastConnectedTimestamp > SCO_CONNECTED_RETRY_RESET_THRESHOLD) {
                                    bluetoothScoReconnectionCount = 0
                                }
                                scoLastConnectedTimestamp = now
                                bluetoothScoConnected = true
                            }
                            AudioManager.SCO_AUDIO_STATE_CONNECTING -> {
                                // CONNECTING only records the flag; returning skips route
                                // re-evaluation because SCO is not usable yet.
                                bluetoothScoWasConnecting = true
                                return
                            }
                            AudioManager.SCO_AUDIO_STATE_DISCONNECTED -> {
                                bluetoothScoWasConnecting = false
                                // Every disconnect, including a failed connect attempt, counts as
                                // a retry.
                                ++bluetoothScoReconnectionCount
                                bluetoothScoConnected = false
                            }
                            else -> return
                        }

                        printLogMessage(
                            Debug,
                            "$logTag: bluetoothScoConnected = $bluetoothScoConnected"
                        )

                        // A pending SCO request is completed on connect by turning SCO audio on
                        // and making the stored route current; on disconnect the rebuild below
                        // re-runs route selection, which retries SCO or falls back.
                        if (bluetoothScoRequestedRoute != null) {
                            if (bluetoothScoConnected) {
                                manager.isBluetoothScoOn = true
                                currentAudioRoute = bluetoothScoRequestedRoute
                            }
                        } else {
                            // With no SCO request of ours, a disconnect moves the route to the
                            // requested one, or to the first available when nothing is requested.
                            if (!bluetoothScoConnected) {
                                currentAudioRoute = requestedAudioRoute ?: availableAudioRoutes.firstOrNull()
                            }
                        }
                        // Also re-runs updateAudioRoute through the route rebuild.
                        updateAvailableAudioRoutes()
                    }
                    BluetoothHeadset.ACTION_CONNECTION_STATE_CHANGED -> {
                        printLogMessage(Debug, "$logTag: onReceive: ACTION_CONNECTION_STATE_CHANGED")
                        // A headset connecting or disconnecting can add or remove the SCO route.
                        updateAvailableAudioRoutes()
                    }
                    BluetoothHeadset.ACTION_AUDIO_STATE_CHANGED -> {
                        val a2dpAudioState = intent.getIntExtra(
                            BluetoothProfile.EXTRA_STATE,
                            -1
                        )
                        printLogMessage(Debug, "$logTag: a2dpAudioStateChanged = $a2dpAudioState")
                        // Only the audio-disconnected state triggers a rebuild; other states are
                        // only logged.
                        if (a2dpAudioState == BluetoothHeadset.STATE_AUDIO_DISCONNECTED) {
                            updateAvailableAudioRoutes()
                        }
                    }
                }
            }
        }
    }

    private val receiver = Receiver()

    private val audioDeviceListener = AudioDeviceListener()

    private val manager = context.getSystemService(Context.AUDIO_SERVICE) as AudioManager
    /**
     * Native pointers that are passed back to onDevicesChanged after every route rebuild.
     */
    private val devicesChangedListeners = ArrayList<Long>()
    /**
     * Keyed by token; registering again with the same token replaces the earlier block.
     */
    private val audioRouteListeners = HashMap<Any, (AudioRoute?) -> Unit>()

    /**
     * The callback rebuilds the routes, so the SCO route is labelled with the current
     * btDeviceName.name.
     */
    private val btDeviceName = BtDeviceName(context) {
        updateAvailableAudioRoutes()
    }

    /**
     * The SCO route is offered only while this reports connected; its callback rebuilds the list.
     */
    private val btDeviceConnected = BtDeviceConnected(context) {
        updateAvailableAudioRoutes()
    }

    /**
     * Focus changes re-run updateAudioRoute, which also updates the AudioManager mode.
     */
    val audioFocus = AudioFocus(manager) {
        updateAudioRoute()
    }

    /**
     * True only while this class has put AudioManager into communication mode, so it never resets
     * a mode it did not set.
     */
    private var audioManagerModeSet = false

    /**
     * The order is set by updateAvailableAudioRoutes; the first entry is the default when no
     * requested route is available.
     */
    var availableAudioRoutes: Array<AudioRoute> = emptyArray()
        private set

    private var bluetoothScoConnected = false
    /**
     * Route waiting for or using SCO; non-null marks SCO as started by this class, so
     * updateAudioRoute knows to stop it.
     */
    private var bluetoothScoRequestedRoute: AudioRoute? = null
    private var bluetoothScoReconnectionCount = 0
    private var bluetoothScoWasConnecting = false
    var currentAudioRoute: AudioRoute? = null
        private set(value) {
            Scheduler.runOnMainThread {
                // Listeners receive the new value as an argument; the map is copied so a listener
                // can register or unregister during the loop.
                for (listener in audioRouteListeners.values.toList()) {
                    listener(value)
                }
            }
            printLogMessage(Debug, "$logTag: currentAudioRoute = $value")
            field = value
        }
    /**
     * Null means no preference, and updateAudioRoute then takes the first available route.
     */
    private var requestedAudioRoute: AudioRoute? = null
    /**
     * Zero makes the gap to the first connect equal to the time since boot.
     */
    private var scoLastConnectedTimestamp = 0L

    init {
        printLogMessage(Debug, "$logTag: created")

        manager.registerAudioDeviceCallback(audioDeviceListener, null)

        val filter = IntentFilter()
        filter.addAction(AudioManager.ACTION_SCO_AUDIO_STATE_UPDATED)
        filter.addAction(BluetoothHeadset.ACTION_AUDIO_STATE_CHANGED)
        filter.addAction(BluetoothHeadset.ACTION_CONNECTION_STATE_CHANGED)
        // Paired with unregisterReceiver in release().
        context.registerReceiver(receiver, filter)
    }

    /**
     * Takes the first cached device whose Android type matches; null means the device is absent
     * and the route that needs it is left out.
     */
    private fun buildAudioDevice(type: AudioDeviceType): AudioDevice? {
        val info = audioDeviceListener.devices.find { it.type == type.androidValue }

        if (info == null) {
            return null
        } else {
            return AudioDevice(
                id = info.id,
                type = type,
                name = info.productName.toString(),
                value = info
            )
        }
    }

    /**
     * Communication mode is entered only when focus is both requested and held, and left only when
     * focus is no longer requested and this class set the mode; requested but not held leaves the
     * mode as it is.
     */
    private fun updateAudioManagerMode() {
        if (audioFocus.requested && audioFocus.hasFocus) {
            printLogMessage(Debug, "$logTag: updateAudioManagerMode: mode = communication")
            audioManagerModeSet = true
            manager.mode = AudioManager.MODE_IN_COMMUNICATION
        } else if (!audioFocus.requested && audioManagerModeSet) {
            printLogMessage(Debug, "$logTag: updateAudioManagerMode: mode = normal")
            audioManagerModeSet = false
            manager.mode = AudioManager.MODE_NORMAL
        }
    }

    private fun updateAudioRoute() {
        // The requested route if it is still in the list, otherwise the first one; with a
        // requested WiredHeadset unplugged and [Earpiece, Speaker] left, Earpiece is chosen.
        var route = availableAudioRoutes.firstOrNull { it == requestedAudioRoute }
            ?: availableAudioRoutes.firstOrNull()

        var scoRouteRequested = route?.type == AudioRouteType.BluetoothSco

        if (scoRouteRequested && bluetoothScoReconnectionCount > SCO_RETRIES_COUNT) {
            printLogMessage(Warning, "$logTag: updateAudioRoute: sco retries limit reached")
            // Fall back to the last non-SCO route
            route = availableAudioRoutes.lastOrNull { it.type != AudioRouteType.BluetoothSco }
            scoRouteRequested = false
        }

        updateAudioManagerMode()

        // SCO is driven only while focus is requested; without focus an SCO route goes to the else
        // branch and becomes current without SCO being started.
        if (scoRouteRequested && audioFocus.requested) {
            printLogMessage(
                Debug,
                "$logTag: updateAudioRoute: sco route, scoConnected = $bluetoothScoConnected"
            )

            manager.isSpeakerphoneOn = false

            // If SCO is already up the switch happens now; otherwise startBluetoothSco is called
            // and the Receiver finishes the switch on CONNECTED.
            if (bluetoothScoConnected) {
                manager.isBluetoothScoOn = true
                currentAudioRoute = route
            } else {
                manager.startBluetoothSco()
            }
            // Stored in both cases so the Receiver recognises a connect as ours.
            bluetoothScoRequestedRoute = route
        } else {
            printLogMessage(
                Debug,
                "$logTag: updateAudioRoute: regular route, audioFocusActive = ${audioFocus.requested}"
            )

            // Stops SCO if this class requested it, or if it is connected while this class holds
            // focus.
            if (bluetoothScoRequestedRoute != null || (bluetoothScoConnected && audioFocus.requested)) {
                printLogMessage(Debug, "$logTag: updateAudioRoute: regular route, stop sco")

                bluetoothScoConnected = false
                bluetoothScoRequestedRoute = null
                manager.stopBluetoothSco()
            }

            // Don't reset audio route if we're not controlling audio focus
            if (audioFocus.requested) {
                manager.isBluetoothScoOn = false

                // Speaker is on only for the Speaker route; earpiece, wired, USB and SCO need it
                // off.
                manager.isSpeakerphoneOn = route?.type == AudioRouteType.Speaker
            }

            // Assigned even when focus is not requested, so listeners still see the selected
            // route.
            currentAudioRoute = route
        }
    }

    private fun updateAvailableAudioRoutes() {
        // The microphone is kept without its AudioDeviceInfo.
        val inMic = buildAudioDevice(AudioDeviceType.BuiltInMicrophone)?.copy(value = null)
        val earpiece = buildAudioDevice(AudioDeviceType.BuiltInEarpiece)
        val inSpeaker = buildAudioDevice(AudioDeviceType.BuiltInSpeaker)
        val outHeadset = buildAudioDevice(AudioDeviceType.WiredHeadset)
        val outHeadphones = buildAudioDevice(AudioDeviceType.WiredHeadphones)
        val outUsbHeadset = buildAudioDevice(AudioDeviceType.UsbHeadset)

        // Found only while btDeviceConnected reports connected, and named with the Bluetooth
        // device name instead of the product name.
        val outSco =
            if (btDeviceConnected.connected) buildAudioDevice(AudioDeviceType.BluetoothSco)?.copy(
                name = btDeviceName.name
            ) else null

        val routes = ArrayList<AudioRoute>()

        // The earpiece is offered only when no wired or USB headset is present; a phone with
        // earpiece and speaker yields [Earpiece, Speaker], and plugging headphones yields
        // [Speaker, WiredHeadphones], so the default becomes Speaker.
        if (earpiece != null && outHeadset == null && outHeadphones == null && outUsbHeadset == null) {
            routes.add(AudioRoute(AudioRouteType.Earpiece, inMic, earpiece))
        }

        if (inSpeaker != null) {
            routes.add(AudioRoute(AudioRouteType.Speaker, inMic, inSpeaker))
        }

        // Headphones have no microphone, so the built-in one is paired with them; headset, USB and
        // SCO routes use the same device for input and output.
        if (outHeadphones != null) {
            routes.add(AudioRoute(AudioRouteType.WiredHeadphones, inMic, outHeadphones))
        }

        if (outHeadset != null) {
            routes.add(AudioRoute(AudioRouteType.WiredHeadset, outHeadset, outHeadset))
        }

        if (outUsbHeadset != null) {
            routes.add(AudioRoute(AudioRouteType.UsbHeadset, outUsbHeadset, outUsbHeadset))
        }

        if (outSco != null) {
            routes.add(AudioRoute(AudioRouteType.BluetoothSco, outSco, outSco))
        }

        printLogMessage(
            Debug,
            "$logTag: updateAvailableAudioRoutes:" + routes.joinToString(
                prefix = "\n\t",
                separator = "\n\t"
            )
        )
        availableAudioRoutes = routes.toTypedArray()

        // Copied so a native callback can unregister during the loop; native listeners hear of the
        // change before the route is re-selected.
        for (id in devicesChangedListeners.toList()) {
            onDevicesChanged(id)
        }
        updateAudioRoute()
    }

    /**
     * Implemented natively; userData is the pointer given at registration.
     */
    private external fun onDevicesChanged(userData: Long)
    private external fun onAudioRouteChanged(userData: Long, route: AudioRoute?)

    fun registerAudioRouteListener(token: Any, block: (AudioRoute?) -> Unit) {
        audioRouteListeners[token] = block
    }

    fun registerAudioRouteListenerNative(nativePointer: Long) {
        // The pointer itself is the token, so unregisterAudioRouteListenerNative with the same
        // value removes this listener.
        registerAudioRouteListener(nativePointer) {
            onAudioRouteChanged(nativePointer, it)
        }
    }

    fun registerDevicesChangedListenerNative(nativePointer: Long) {
        devicesChangedListeners.add(nativePointer)
    }

    fun release() {
        printLogMessage(Debug, "$logTag: released")

        // Undoes the registerReceiver from init; the route listener maps are not cleared here.
        context.unregisterReceiver(receiver)

        // Mode is restored only if this class changed it.
        if (audioManagerModeSet) {
            audioManagerModeSet = false
            manager.mode = AudioManager.MODE_NORMAL
        }

        btDeviceConnected.release()

        manager.unregisterAudioDeviceCallback(audioDeviceListener)
    }

    fun selectAudioRoute(route: AudioRoute?) {
        Scheduler.runOnMainThread {
            printLogMessage(Debug, "$logTag: selectAudioRoute = $route")

            // Choosing SCO or no route clears the retry count, so an explicit choice gets the full
            // retries again.
            if (route == null || route.type == AudioRouteType.BluetoothSco) {
                bluetoothScoReconnectionCount = 0
                scoLastConnectedTimestamp = 0L
            }

            // Stays in place until the next selection; updateAudioRoute falls back when this route
            // is not available.
            requestedAudioRoute = route
            updateAudioRoute()
        }
    }

    fun unregisterAudioRouteListener(token: Any) {
        audioRouteListeners.remove(token)
    }

    fun unregisterAudioRouteListenerNative(nativePointer: Long) {
        unregisterAudioRouteListener(nativePointer)
    }

    fun unregisterDevicesChangedListenerNative(nativePointer: Long) {
        // Removes one occurrence, so a pointer added twice needs two removals.
        devicesChangedListeners.remove(nativePointer)
    }
}

/*
 * Reports through a producer channel whether a Bluetooth SCO device is present as both output and
 * input. trackBluetoothHeadsetState sends the current value first, registers a device callback,
 * then suspends until the producer closes, when it unregisters the callback. Each add or remove
 * event recomputes the whole state from the full device lists rather than looking at the changed
 * devices.
 */
package app.audio

import android.media.AudioDeviceCallback
import android.media.AudioDeviceInfo
import android.media.AudioManager
import app.logging.Logger2
import app.utils.LogLevel2
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.channels.awaitClose

class BluetoothHeadsetTracker(private val manager: AudioRoutingManager) {

    suspend fun trackBluetoothHeadsetState(producerScope: ProducerScope<Boolean>) {
        val listener = DeviceChangeListener(manager, producerScope)
        // Emitting before registering gives collectors a value even if no device change ever
        // occurs.
        emitConnectionState(manager, producerScope)
        manager.audioManager.registerAudioDeviceCallback(listener, null)
        producerScope.awaitClose {
            manager.audioManager.unregisterAudioDeviceCallback(listener)
        }
    }

    companion object {
        fun emitConnectionState(manager: AudioRoutingManager, producerScope: ProducerScope<Boolean>) {
            val outputDeviceList = manager.audioManager.getDevices(AudioManager.GET_DEVICES_OUTPUTS)
            val inputDeviceList = manager.audioManager.getDevices(AudioManager.GET_DEVICES_INPUTS)
            val outputChecks = outputDeviceList.any { it.type == AudioDeviceInfo.TYPE_BLUETOOTH_SCO }
            val inputChecks = inputDeviceList.any { it.type == AudioDeviceInfo.TYPE_BLUETOOTH_SCO }
            // Both directions are required: an SCO output with no SCO input reports false.
            val connected = outputChecks && inputChecks
            Logger2.log(AudioRoutingManager, LogLevel2.Warning, "trackBluetoothHeadsetState: connected = $connected")
            // trySend does not suspend, so a full or closed channel drops the value instead of
            // blocking the platform callback.
            producerScope.trySend(connected)
        }
    }

    private class DeviceChangeListener(
        private val manager: AudioRoutingManager,
        private val producerScope: ProducerScope<Boolean>
    ): AudioDeviceCallback() {
        override fun onAudioDevicesAdded(addedDevices: Array<out AudioDeviceInfo>) {
            emitConnectionState(manager, producerScope)
        }

        override fun onAudioDevicesRemoved(removedDevices: Array<out AudioDeviceInfo>?) {
            emitConnectionState(manager, producerScope)
        }
    }
}

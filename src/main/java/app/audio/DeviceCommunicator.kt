/*
 * Defines variants that set up AudioManager and begin Bluetooth communication, differing in audio
 * mode and start delay. The base start passes a BluetoothCommunicationCoroutine built from this
 * communicator to coroutineScope, which suspends until it and its children finish; Default waits
 * one second and DelayedBluetooth two seconds before that. configureAudioManager is an extension
 * on AudioManager, so callers need an AudioManager receiver in scope.
 */
package app.audio

import android.content.Context
import android.media.AudioManager
import android.os.Build
import app.utils.LogTagged
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.delay

/** Configure the [AudioManager] and communicate with the Bluetooth device. */
sealed class DeviceCommunicator(
    val context: Context, val audioManager: AudioManager
) {
    /** Starts communication with the Bluetooth device. */
    open suspend fun startBluetoothCommunication() {
        coroutineScope(BluetoothCommunicationCoroutine(this))
    }

    open fun AudioManager.configureAudioManager() {
        // The base leaves the mode unchanged; subclasses decide whether to set
        // MODE_IN_COMMUNICATION.
        return
    }

    internal class Default(
        context: Context, audioManager: AudioManager
    ) : DeviceCommunicator(context, audioManager) {
        override fun AudioManager.configureAudioManager() {
            mode = AudioManager.MODE_IN_COMMUNICATION
        }

        override suspend fun startBluetoothCommunication() {
            delay(1000L)
            super.startBluetoothCommunication()
        }
    }

    internal class Api29Communicator(
        context: Context, audioManager: AudioManager
    ) : DeviceCommunicator(context, audioManager) {
        override fun AudioManager.configureAudioManager() {
            // The mode is set only on API 29 and later; older versions keep their current mode.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                mode = AudioManager.MODE_IN_COMMUNICATION
            }
        }
    }

    internal class DelayedBluetooth(
        context: Context, audioManager: AudioManager
    ) : DeviceCommunicator(context, audioManager) {
        override suspend fun startBluetoothCommunication() {
            delay(2000L)
            super.startBluetoothCommunication()
        }
    }

    companion object : LogTagged.LogTagBase("DeviceCommunicator")
}

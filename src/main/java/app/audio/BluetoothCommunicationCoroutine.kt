/*
 * Setup runs before the coroutine suspends: it configures the audio manager, turns speakerphone
 * off, starts SCO and marks it on. The finally block undoes only the two SCO steps, in reverse
 * order, and leaves speakerphone off.
 */
package app.audio

import app.logging.Logger2
import app.utils.LogLevel2
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.awaitCancellation

/**
 * Routes the call's audio through the Bluetooth headset until it is cancelled, then gives the
 * route back.
 */
internal class BluetoothCommunicationCoroutine(private val communicator: DeviceCommunicator) : suspend CoroutineScope.() -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val audioManager = communicator.audioManager
        Logger2.log(DeviceCommunicator, LogLevel2.Debug, "startBluetoothCommunication")
        with(communicator) { audioManager.configureAudioManager() }
        audioManager.isSpeakerphoneOn = false
        audioManager.startBluetoothSco()
        audioManager.isBluetoothScoOn = true
        try {
            // Never returns normally, so the finally block below runs once the scope's job is
            // cancelled.
            awaitCancellation()
        } finally {
            Logger2.log(DeviceCommunicator, LogLevel2.Debug, "stopBluetoothCommunication")
            audioManager.isBluetoothScoOn = false
            audioManager.stopBluetoothSco()
        }
    }
}

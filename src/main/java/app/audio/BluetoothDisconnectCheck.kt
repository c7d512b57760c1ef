/*
 * Reads a Bluetooth profile state intent and reports whether audio disconnected, waiting one
 * second before returning true.
 */
package app.audio

import android.bluetooth.BluetoothHeadset
import android.bluetooth.BluetoothProfile
import android.content.Intent
import app.logging.Logger2
import app.utils.LogLevel2
import kotlinx.coroutines.delay

internal class BluetoothDisconnectCheck() {
    suspend fun check(intent: Intent): Boolean {
        // A missing extra reads as -1, which never equals the disconnected state, so the check
        // returns false.
        val audioState = intent.getIntExtra(BluetoothProfile.EXTRA_STATE, -1)
        val disconnected = (audioState == BluetoothHeadset.STATE_AUDIO_DISCONNECTED)
        Logger2.log(AudioRoutingManager, LogLevel2.Debug, "onBluetoothDeviceSelected - audio state = $audioState, disconnected = $disconnected")
        if (disconnected) {
            delay(1000L)
        }
        return disconnected
    }
}

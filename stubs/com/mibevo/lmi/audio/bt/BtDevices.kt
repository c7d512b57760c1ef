// Stand-in for the video SDK's Bluetooth helpers (no registry serves the SDK): the stand-in device
// has no Bluetooth headset, so none is connected and none has a name.
package com.mibevo.lmi.audio.bt

import android.content.Context

class BtDeviceName(private val context: Context, private val onChanged: () -> Unit) {
    var name: String = ""
        private set

    fun update() {
        onChanged()
    }
}

class BtDeviceConnected(private val context: Context, private val onChanged: () -> Unit) {
    var connected: Boolean = false
        private set

    fun release() = Unit
}

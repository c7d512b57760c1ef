/*
 * Routes local microphone add and remove events through a single state handler with Added or
 * Removed as the state, and ignores selection unless a subclass overrides it.
 */
package app.mibevo.listener

import com.mibevo.MibevoClient.Device.Device
import com.mibevo.MibevoClient.Device.LocalMicrophone
import com.mibevo.MibevoClient.Endpoint.Endpoint

open class LocalMicrophoneListener: Endpoint.IRegisterLocalMicrophoneEventListener {
    override fun onLocalMicrophoneSelected(microphone: LocalMicrophone?) {
        // NOOP
    }

    /**
     * Throws unless overridden; since the add and remove hooks are final, subclasses can customise
     * those events only here.
     */
    override fun onLocalMicrophoneStateUpdated(microphone: LocalMicrophone, state: Device.DeviceState) {
        throw NullPointerException()
    }

    final override fun onLocalMicrophoneAdded(microphone: LocalMicrophone) {
        onLocalMicrophoneStateUpdated(microphone, Device.DeviceState.MIBEVO_DEVICESTATE_Added)
    }

    final override fun onLocalMicrophoneRemoved(microphone: LocalMicrophone) {
        onLocalMicrophoneStateUpdated(microphone, Device.DeviceState.MIBEVO_DEVICESTATE_Removed)
    }
}

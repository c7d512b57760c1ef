/*
 * Pairs an SDK local microphone with the device event it came with and an enabled flag, taking the
 * microphone's id or an empty string when it has none.
 */
package app.device

import app.mibevo.DeviceEvent
import com.mibevo.MibevoClient.Device.LocalMicrophone

class LocalMicrophoneDevice(
    override val state: DeviceEvent,
    val microphone: LocalMicrophone,
    val enabled: Boolean
) : MibevoDevice {
    override val id: String = microphone.id ?: ""

    override fun toString(): String {
        return StringBuilder("MibevoLocalMicrophone(id='")
            .append(id)
            .append("', state=")
            .append(state)
            .append(')')
            .toString()
    }

    /**
     * The same microphone under a different state or enabled value counts as a different device,
     * although toString shows only id and state.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is LocalMicrophoneDevice) return false
        if (state != other.state) return false
        if (microphone != other.microphone) return false
        return enabled == other.enabled
    }

    override fun hashCode(): Int {
        var result = state.hashCode()
        result = 31 * result + microphone.hashCode()
        // enabled adds 1 or 0, keeping the hash consistent with equals.
        result = 31 * result + if (enabled) 1 else 0
        return result
    }
}

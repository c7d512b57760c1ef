/*
 * Pairs an SDK local renderer with its device event and an enabled flag. The wrapped renderer is
 * the object InternalCamera hands to the camera when this device is added or removed.
 */
package app.device

import app.mibevo.DeviceEvent
import com.mibevo.MibevoClient.Device.LocalRenderer

class LocalRendererDevice(
    override val state: DeviceEvent,
    val renderer: LocalRenderer,
    val enabled: Boolean
) : MibevoDevice {
    /**
     * A null renderer id becomes an empty string.
     */
    override val id: String = renderer.id ?: ""

    override fun toString(): String {
        return StringBuilder("MibevoLocalRenderer(id='")
            .append(id)
            .append("', state=")
            .append(state)
            .append(')')
            .toString()
    }

    /**
     * State, renderer and enabled must all match, so one renderer seen under two events yields two
     * unequal devices.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is LocalRendererDevice) return false
        if (state != other.state) return false
        if (renderer != other.renderer) return false
        return enabled == other.enabled
    }

    override fun hashCode(): Int {
        var result = state.hashCode()
        result = 31 * result + renderer.hashCode()
        result = 31 * result + if (enabled) 1 else 0
        return result
    }
}

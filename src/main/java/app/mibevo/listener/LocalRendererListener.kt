/*
 * Maps local renderer add and remove callbacks onto one state handler carrying Added or Removed;
 * selection of a renderer, possibly null, is ignored by default.
 */
package app.mibevo.listener

import com.mibevo.MibevoClient.Device.Device
import com.mibevo.MibevoClient.Device.LocalRenderer
import com.mibevo.MibevoClient.Endpoint.Endpoint

open class LocalRendererListener: Endpoint.IRegisterLocalRendererEventListener {
    override fun onLocalRendererSelected(renderer: LocalRenderer?) {
        // NOOP
    }

    /**
     * Throws unless a subclass overrides it, which the final add and remove hooks rely on.
     */
    override fun onLocalRendererStateUpdated(renderer: LocalRenderer, state: Device.DeviceState) {
        throw NullPointerException()
    }

    final override fun onLocalRendererAdded(renderer: LocalRenderer) {
        onLocalRendererStateUpdated(renderer, Device.DeviceState.MIBEVO_DEVICESTATE_Added)
    }

    final override fun onLocalRendererRemoved(renderer: LocalRenderer) {
        onLocalRendererStateUpdated(renderer, Device.DeviceState.MIBEVO_DEVICESTATE_Removed)
    }
}

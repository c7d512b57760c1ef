/*
 * Forwards local monitor add and remove events to one state handler with the matching device state
 * and offers a shared default instance; unlike its siblings, added and removed stay overridable.
 */
package app.mibevo.listener

import com.mibevo.MibevoClient.Device.Device
import com.mibevo.MibevoClient.Device.LocalMonitor
import com.mibevo.MibevoClient.Endpoint.Endpoint

open class LocalMonitorListener: Endpoint.IRegisterLocalMonitorEventListener {
    companion object {
        @JvmField
        val instance = LocalMonitorListener()
    }

    override fun onLocalMonitorSelected(monitor: LocalMonitor?) {
        // NOOP
    }

    override fun onLocalMonitorStateUpdated(monitor: LocalMonitor, state: Device.DeviceState) {
        throw NullPointerException()
    }

    override fun onLocalMonitorAdded(monitor: LocalMonitor) {
        onLocalMonitorStateUpdated(monitor, Device.DeviceState.MIBEVO_DEVICESTATE_Added)
    }

    override fun onLocalMonitorRemoved(monitor: LocalMonitor) {
        onLocalMonitorStateUpdated(monitor, Device.DeviceState.MIBEVO_DEVICESTATE_Removed)
    }
}

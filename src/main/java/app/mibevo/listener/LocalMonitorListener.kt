package app.mibevo.listener

import com.mibevo.MibevoClient.Device.Device
import com.mibevo.MibevoClient.Device.LocalMonitor
import com.mibevo.MibevoClient.Endpoint.Endpoint

import t6.va_2

import x6.l1_2
import x6.m1_2
import x6.n1_2

open class LocalMonitorListener: Endpoint.IRegisterLocalMonitorEventListener, l1_2 {
    companion object {
        /**
         * JvmField exposes one shared instance as a static field for Java callers.
         */
        @JvmField
        val instance = LocalMonitorListener()
    }

    override fun a(): Any? {
        val current: m1_2 = n1_2.b
        return va_2.t.a().e()
    }

    override fun onLocalMonitorStateUpdated(monitor: LocalMonitor, state: Device.DeviceState) {
        throw NullPointerException()
    }

    /**
     * Unlike the other local listeners these are not final, but by default they still reach the
     * throwing state handler.
     */
    override fun onLocalMonitorAdded(monitor: LocalMonitor) {
        onLocalMonitorStateUpdated(monitor, Device.DeviceState.MIBEVO_DEVICESTATE_Added)
    }

    override fun onLocalMonitorRemoved(monitor: LocalMonitor) {
        onLocalMonitorStateUpdated(monitor, Device.DeviceState.MIBEVO_DEVICESTATE_Removed)
    }
}

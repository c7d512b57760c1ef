package app.share

import com.mibevo.MibevoClient.Device.Device
import com.mibevo.MibevoClient.Device.LocalWindowShare
import com.mibevo.MibevoClient.Endpoint.Endpoint

/**
 * Base for local window-share listeners: added and removed reach the state handler, which does
 * nothing unless overridden.
 */
open class LocalWindowShareAdapter : Endpoint.IRegisterLocalWindowShareEventListener {
    override fun onLocalWindowShareSelected(share: LocalWindowShare?) = Unit

    override fun onLocalWindowShareStateUpdated(share: LocalWindowShare, state: Device.DeviceState) = Unit

    override fun onLocalWindowShareAdded(share: LocalWindowShare) {
        onLocalWindowShareStateUpdated(share, Device.DeviceState.MIBEVO_DEVICESTATE_Added)
    }

    override fun onLocalWindowShareRemoved(share: LocalWindowShare) {
        onLocalWindowShareStateUpdated(share, Device.DeviceState.MIBEVO_DEVICESTATE_Removed)
    }
}

/*
 * Funnels local camera add and remove events into one state handler, tagging each with the
 * matching device state; selection events are ignored by default.
 */
package app.mibevo.listener

import com.mibevo.MibevoClient.Device.Device
import com.mibevo.MibevoClient.Device.LocalCamera
import com.mibevo.MibevoClient.Endpoint.Endpoint

open class LocalCameraListener: Endpoint.IRegisterLocalCameraEventListener {
    override fun onLocalCameraSelected(camera: LocalCamera?) {
        // NOOP
    }

    /**
     * Both added and removed reach here, so a subclass must override this or those events throw.
     */
    override fun onLocalCameraStateUpdated(camera: LocalCamera, state: Device.DeviceState) {
        throw NullPointerException()
    }

    final override fun onLocalCameraAdded(camera: LocalCamera) {
        onLocalCameraStateUpdated(camera, Device.DeviceState.MIBEVO_DEVICESTATE_Added)
    }

    final override fun onLocalCameraRemoved(camera: LocalCamera) {
        onLocalCameraStateUpdated(camera, Device.DeviceState.MIBEVO_DEVICESTATE_Removed)
    }
}

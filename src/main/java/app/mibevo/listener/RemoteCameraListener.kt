/*
 * Collapses remote camera add and remove events into one state handler, passing the camera, its
 * participant and the nullable user, call and room through unchanged with Added or Removed
 * appended. The state handler is the single point where subclasses react to camera changes.
 */
package app.mibevo.listener

import com.mibevo.MibevoClient.Device.Device
import com.mibevo.MibevoClient.Device.RemoteCamera
import com.mibevo.MibevoClient.Endpoint.Call
import com.mibevo.MibevoClient.Endpoint.Endpoint
import com.mibevo.MibevoClient.Endpoint.Participant
import com.mibevo.MibevoClient.Endpoint.Room
import com.mibevo.MibevoClient.Endpoint.User

open class RemoteCameraListener: Endpoint.IRegisterRemoteCameraEventListener {
    /**
     * User, call and room may be null while participant is not, so overrides must handle null for
     * any of the first three.
     */
    override fun onRemoteCameraStateUpdated(camera: RemoteCamera, user: User?, call: Call?, room: Room?, participant: Participant, state: Device.DeviceState) {
        throw NullPointerException()
    }

    /**
     * Added and removed are final and forward to the state handler, which throws unless
     * overridden.
     */
    final override fun onRemoteCameraAdded(camera: RemoteCamera, user: User?, call: Call?, room: Room?, participant: Participant) {
        onRemoteCameraStateUpdated(camera, user, call, room, participant, Device.DeviceState.MIBEVO_DEVICESTATE_Added)
    }

    final override fun onRemoteCameraRemoved(camera: RemoteCamera, user: User?, call: Call?, room: Room?, participant: Participant) {
        onRemoteCameraStateUpdated(camera, user, call, room, participant, Device.DeviceState.MIBEVO_DEVICESTATE_Removed)
    }
}

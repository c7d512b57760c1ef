/*
 * Wraps an SDK remote camera with its device event and participant id; a null SDK id becomes
 * empty.
 */
package app.device

import app.mibevo.DeviceEvent
import com.mibevo.MibevoClient.Device.RemoteCamera

data class MibevoRemoteCamera(
    override val state: DeviceEvent,
    val participantId: String,
    val camera: RemoteCamera
) : MibevoDevice {
    override val id = camera.id ?: ""

    override fun toString() = "MibevoRemoteCamera(id='$id', state=$state, participantId='$participantId')"
}

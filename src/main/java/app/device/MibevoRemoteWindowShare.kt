/*
 * Wraps an SDK remote window share with its device event and participant id; a null SDK id becomes
 * an empty string.
 */
package app.device

import app.mibevo.DeviceEvent
import com.mibevo.MibevoClient.Device.RemoteWindowShare

data class MibevoRemoteWindowShare(
        override val state: DeviceEvent,
        val participantId: String,
        val windowShare: RemoteWindowShare
) : MibevoDevice {
    override val id = windowShare.id ?: ""

    override fun toString() = "MibevoRemoteWindowShare(id='$id', state=$state, participantId='$participantId')"
}

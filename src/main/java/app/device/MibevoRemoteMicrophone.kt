/*
 * Wraps an SDK remote microphone with its device event and owning participant id; a null SDK id
 * becomes an empty string.
 */
package app.device

import app.mibevo.DeviceEvent
import com.mibevo.MibevoClient.Device.RemoteMicrophone

data class MibevoRemoteMicrophone(
        override val state: DeviceEvent,
        val participantId: String,
        val microphone: RemoteMicrophone
) : MibevoDevice {
    override val id = microphone.id ?: ""

    override fun toString() = "MibevoRemoteMicrophone(id='$id', state=$state, participantId='$participantId')"
}

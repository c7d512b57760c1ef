/*
 * Pairs an SDK remote speaker with its device event, using an empty id when none exists.
 */
package app.device

import app.mibevo.DeviceEvent
import com.mibevo.MibevoClient.Device.RemoteSpeaker

data class MibevoRemoteSpeaker(
        override val state: DeviceEvent,
        val speaker: RemoteSpeaker
) : MibevoDevice {
    override val id = speaker.id ?: ""

    override fun toString() = "MibevoRemoteSpeaker(id='$id', state=$state)"
}

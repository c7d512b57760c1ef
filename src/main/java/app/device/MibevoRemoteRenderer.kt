/*
 * Pairs an SDK remote renderer with its device event, using an empty id when none exists.
 */
package app.device

import app.mibevo.DeviceEvent
import com.mibevo.MibevoClient.Device.RemoteRenderer

data class MibevoRemoteRenderer(
        override val state: DeviceEvent,
        val renderer: RemoteRenderer
) : MibevoDevice {
    override val id: String = renderer.id ?: ""

    override fun toString() = "MibevoRemoteRenderer(id='$id', state=$state)"
}

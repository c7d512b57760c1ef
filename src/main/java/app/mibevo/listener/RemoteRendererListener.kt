/*
 * Funnels remote renderer add and remove events into one state handler with Added or Removed;
 * unlike the camera and microphone listeners, no participant is passed, only the renderer with a
 * nullable user, call and room.
 */
package app.mibevo.listener

import com.mibevo.MibevoClient.Device.Device
import com.mibevo.MibevoClient.Device.RemoteRenderer
import com.mibevo.MibevoClient.Endpoint.Call
import com.mibevo.MibevoClient.Endpoint.Endpoint
import com.mibevo.MibevoClient.Endpoint.Room
import com.mibevo.MibevoClient.Endpoint.User

open class RemoteRendererListener: Endpoint.IRegisterRemoteRendererEventListener {
    /**
     * Throws unless a subclass overrides it, and both final hooks call it.
     */
    override fun onRemoteRendererStateUpdated(renderer: RemoteRenderer, user: User?, call: Call?, room: Room?, state: Device.DeviceState) {
        throw NullPointerException()
    }

    final override fun onRemoteRendererAdded(renderer: RemoteRenderer, user: User?, call: Call?, room: Room?) {
        onRemoteRendererStateUpdated(renderer, user, call, room, Device.DeviceState.MIBEVO_DEVICESTATE_Added)
    }

    final override fun onRemoteRendererRemoved(renderer: RemoteRenderer, user: User?, call: Call?, room: Room?) {
        onRemoteRendererStateUpdated(renderer, user, call, room, Device.DeviceState.MIBEVO_DEVICESTATE_Removed)
    }
}

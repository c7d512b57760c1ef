/*
 * Routes remote speaker add and remove callbacks into one state handler, forwarding the speaker
 * and its nullable user, call and room and appending Added or Removed; no participant is supplied.
 */
package app.mibevo.listener

import com.mibevo.MibevoClient.Device.Device
import com.mibevo.MibevoClient.Device.RemoteSpeaker
import com.mibevo.MibevoClient.Endpoint.Call
import com.mibevo.MibevoClient.Endpoint.Endpoint
import com.mibevo.MibevoClient.Endpoint.Room
import com.mibevo.MibevoClient.Endpoint.User

open class RemoteSpeakerListener: Endpoint.IRegisterRemoteSpeakerEventListener {
    /**
     * Must be overridden, since both final hooks end here and this base version throws.
     */
    override fun onRemoteSpeakerStateUpdated(speaker: RemoteSpeaker, user: User?, call: Call?, room: Room?, state: Device.DeviceState) {
        throw NullPointerException()
    }

    final override fun onRemoteSpeakerAdded(speaker: RemoteSpeaker, user: User?, call: Call?, room: Room?) {
        onRemoteSpeakerStateUpdated(speaker, user, call, room, Device.DeviceState.MIBEVO_DEVICESTATE_Added)
    }

    final override fun onRemoteSpeakerRemoved(speaker: RemoteSpeaker, user: User?, call: Call?, room: Room?) {
        onRemoteSpeakerStateUpdated(speaker, user, call, room, Device.DeviceState.MIBEVO_DEVICESTATE_Removed)
    }
}

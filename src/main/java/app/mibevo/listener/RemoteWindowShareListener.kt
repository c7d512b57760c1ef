/*
 * Folds remote window share add and remove events into one state handler that receives the share,
 * its non-null participant and the nullable user, call and room plus Added or Removed. That
 * handler is the only place a subclass can respond to share changes.
 */
package app.mibevo.listener

import com.mibevo.MibevoClient.Device.Device
import com.mibevo.MibevoClient.Device.RemoteWindowShare
import com.mibevo.MibevoClient.Endpoint.Call
import com.mibevo.MibevoClient.Endpoint.Endpoint
import com.mibevo.MibevoClient.Endpoint.Participant
import com.mibevo.MibevoClient.Endpoint.Room
import com.mibevo.MibevoClient.Endpoint.User

open class RemoteWindowShareListener: Endpoint.IRegisterRemoteWindowShareEventListener {
    /**
     * Overrides must cope with user, call or room being null on any event, including add and
     * remove.
     */
    override fun onRemoteWindowShareStateUpdated(share: RemoteWindowShare, user: User?, call: Call?, room: Room?, participant: Participant, state: Device.DeviceState) {
        throw NullPointerException()
    }

    /**
     * Added and removed are final and forward with the matching state. The handler throws unless
     * overridden.
     */
    final override fun onRemoteWindowShareAdded(share: RemoteWindowShare, user: User?, call: Call?, room: Room?, participant: Participant) {
        onRemoteWindowShareStateUpdated(share, user, call, room, participant, Device.DeviceState.MIBEVO_DEVICESTATE_Added)
    }

    final override fun onRemoteWindowShareRemoved(share: RemoteWindowShare, user: User?, call: Call?, room: Room?, participant: Participant) {
        onRemoteWindowShareStateUpdated(share, user, call, room, participant, Device.DeviceState.MIBEVO_DEVICESTATE_Removed)
    }
}

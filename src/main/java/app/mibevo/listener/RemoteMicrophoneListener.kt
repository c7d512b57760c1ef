/*
 * Sends remote microphone add and remove events through one state handler, keeping the microphone,
 * participant and the optional user, call and room in the same order and adding Added or Removed
 * as the final argument.
 */
package app.mibevo.listener

import com.mibevo.MibevoClient.Device.Device
import com.mibevo.MibevoClient.Device.RemoteMicrophone
import com.mibevo.MibevoClient.Endpoint.Call
import com.mibevo.MibevoClient.Endpoint.Endpoint
import com.mibevo.MibevoClient.Endpoint.Participant
import com.mibevo.MibevoClient.Endpoint.Room
import com.mibevo.MibevoClient.Endpoint.User

open class RemoteMicrophoneListener: Endpoint.IRegisterRemoteMicrophoneEventListener {
    /**
     * Throws unless overridden; the final add and remove hooks give subclasses no other place to
     * react, and user, call and room can arrive null.
     */
    override fun onRemoteMicrophoneStateUpdated(microphone: RemoteMicrophone, user: User?, call: Call?, room: Room?, participant: Participant, state: Device.DeviceState) {
        throw NullPointerException()
    }

    final override fun onRemoteMicrophoneAdded(microphone: RemoteMicrophone, user: User?, call: Call?, room: Room?, participant: Participant) {
        onRemoteMicrophoneStateUpdated(microphone, user, call, room, participant, Device.DeviceState.MIBEVO_DEVICESTATE_Added)
    }

    final override fun onRemoteMicrophoneRemoved(microphone: RemoteMicrophone, user: User?, call: Call?, room: Room?, participant: Participant) {
        onRemoteMicrophoneStateUpdated(microphone, user, call, room, participant, Device.DeviceState.MIBEVO_DEVICESTATE_Removed)
    }
}

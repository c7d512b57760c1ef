/*
 * Collapses local speaker add and remove callbacks into one state handler, passing the speaker
 * unchanged with Added or Removed, while selection is a no-op.
 */
package app.mibevo.listener

import com.mibevo.MibevoClient.Device.Device
import com.mibevo.MibevoClient.Device.LocalSpeaker
import com.mibevo.MibevoClient.Endpoint.Endpoint

open class LocalSpeakerListener: Endpoint.IRegisterLocalSpeakerEventListener {
    override fun onLocalSpeakerSelected(speaker: LocalSpeaker?) {
        // NOOP
    }

    /**
     * Subclasses must override this; otherwise every add or remove event ends in a thrown
     * exception.
     */
    override fun onLocalSpeakerStateUpdated(speaker: LocalSpeaker, state: Device.DeviceState) {
        throw NullPointerException()
    }

    final override fun onLocalSpeakerAdded(speaker: LocalSpeaker) {
        onLocalSpeakerStateUpdated(speaker, Device.DeviceState.MIBEVO_DEVICESTATE_Added)
    }

    final override fun onLocalSpeakerRemoved(speaker: LocalSpeaker) {
        onLocalSpeakerStateUpdated(speaker, Device.DeviceState.MIBEVO_DEVICESTATE_Removed)
    }
}

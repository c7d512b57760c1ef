package app.mibevo.sdk

import app.camera.CameraFramer
import app.mibevo.MibevoRoomProperties
import com.mibevo.MibevoClient.Endpoint.Room
import kotlinx.coroutines.channels.ProducerScope

/**
 * Sends each room-properties change that the SDK reports, as the app's properties.
 */
internal class DisableReason(
    private val producer: ProducerScope<MibevoRoomProperties>
) : Room.IRegisterRoomPropertiesEventListener {
    override fun onRoomPropertiesChanged(properties: Room.RoomProperties) {
        producer.trySend(CameraFramer.roomPropertiesFrom(properties))
    }
}

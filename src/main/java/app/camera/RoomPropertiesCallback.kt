/*
 * Turns the SDK's room-properties callback into a coroutine result, resuming the waiting
 * continuation with the properties or with a RoomGetPropertiesException.
 */
package app.camera

import app.logging.Logger2
import app.mibevo.sdk.SdkRoomApi
import app.utils.LogLevel2
import com.mibevo.MibevoClient.Endpoint.Room
import com.mibevo.neomobile.bl.api.exceptions.RoomGetPropertiesException
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

/**
 * Resumes a room-properties request with the SDK's properties, or fails with the result.
 */
class RoomPropertiesCallback(
    private val continuation: Continuation<Room.RoomProperties>,
    private val session: SdkRoomApi
) : Room.IGetRoomProperties {
    override fun onGetRoomPropertiesResult(result: Room.RoomGetPropertiesResult, properties: Room.RoomProperties?) {
        Logger2.log(SdkRoomApi, LogLevel2.Debug, "getProperties: id = ${session.roomId}, result = $result")
        // Success needs both the OK result and non-null properties, so an OK result with null
        // properties still takes the failure branch.
        if (result == Room.RoomGetPropertiesResult.MIBEVO_ROOMGETPROPERTIESRESULT_OK && properties != null) {
            continuation.resume(properties)
        } else {
            // The exception carries the SDK result code.
            continuation.resumeWithException(RoomGetPropertiesException(result))
        }
    }
}

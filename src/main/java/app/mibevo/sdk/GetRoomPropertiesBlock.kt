/*
 * Asks the session's room for its properties, giving a RoomPropertiesCallback both the
 * continuation and the session; the room id is logged before the call.
 */
package app.mibevo.sdk

import app.camera.RoomPropertiesCallback
import app.utils.LogLevel2
import com.mibevo.MibevoClient.Endpoint.Room
import com.mibevo.neomobile.bl.api.exceptions.RoomGetPropertiesException
import kotlin.coroutines.Continuation
import kotlin.coroutines.resumeWithException
import app.logging.log

internal class GetRoomPropertiesBlock(
    private val session: SdkRoomApi
) : (Continuation<Room.RoomProperties>) -> Unit {

    override fun invoke(continuation: Continuation<Room.RoomProperties>) {
        SdkRoomApi.log(LogLevel2.Debug, "getProperties: id = ${session.roomId}")

        val roomPropertiesCallback = RoomPropertiesCallback(continuation, session)
        val result = session.room.getRoomProperties(roomPropertiesCallback)
        // A refused call is logged at Debug level rather than Error, and ends the wait at once
        // with RoomGetPropertiesException.
        if (!result) {
            SdkRoomApi.log(LogLevel2.Debug, "getProperties: id = ${session.roomId}, SDK refuse")
            continuation.resumeWithException(RoomGetPropertiesException(null))
        }
    }
}

/*
 * Applies new room properties through the SDK, and completes the continuation either through
 * SetRoomPropertiesCallback or, when the SDK refuses the call, directly with an exception.
 */
package app.mibevo.sdk

import app.logging.log
import app.utils.LogLevel2
import com.mibevo.MibevoClient.Endpoint.Room
import com.mibevo.neomobile.bl.api.exceptions.RoomSetPropertiesException
import kotlin.coroutines.Continuation
import kotlin.coroutines.resumeWithException

internal class SetRoomPropertiesAction(
    private val api: SdkRoomApi,
    private val properties: Room.RoomProperties,
) : (Continuation<Unit>) -> Unit {
    override fun invoke(continuation: Continuation<Unit>) {
        SdkRoomApi.log(LogLevel2.Debug, "setProperties: id = ${api.roomId}")

        val callback = SetRoomPropertiesCallback(continuation, api)
        val requested = api.room.setRoomProperties(properties, callback)
        // On a false return the refusal gets its own log line and the continuation is failed at
        // once, with no result passed to the exception.
        if (!requested) {
            SdkRoomApi.log(LogLevel2.Debug, "setProperties: id = ${api.roomId}, SDK refuse")
            continuation.resumeWithException(RoomSetPropertiesException(null))
        }
    }
}

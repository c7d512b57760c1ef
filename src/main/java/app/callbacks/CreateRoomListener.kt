/*
 * Hands the result of an SDK room creation back to the coroutine that asked for it, logging the
 * request token with the result and room id first.
 */
package app.callbacks

import app.logging.log
import app.mibevo.sdk.SdkUserApi
import app.utils.LogLevel2
import com.mibevo.MibevoClient.Endpoint.Room
import com.mibevo.MibevoClient.Endpoint.User
import com.mibevo.neomobile.bl.api.exceptions.RoomCreateException
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

/**
 * Resumes a room creation or lookup with the SDK room, or fails with the result.
 */
internal class CreateRoomListener(
    private val requestToken: String,
    private val continuation: Continuation<Room>,
    private val userApi: SdkUserApi
) : User.ICreateRoomFromId {
    override fun onRoomCreated(roomId: String?, result: User.UserRoomCreateResult, room: Room?) {
        SdkUserApi.log(LogLevel2.Debug, "createRoom: requestToken = $requestToken, result = $result, id = $roomId")
        // Success needs both an OK result and a room; an OK result with a null room fails with
        // RoomCreateException like any other result.
        if (result == User.UserRoomCreateResult.MIBEVO_USERROOMCREATERESULT_OK && room != null) {
            continuation.resume(room)
        } else {
            continuation.resumeWithException(RoomCreateException(result))
        }
    }
}

/*
 * Starts room creation for a suspending caller: a fresh random token tags both the join request
 * and the CreateRoomListener that is given the continuation.
 */
package app.mibevo.sdk

import app.callbacks.CreateRoomListener
import app.logging.log
import app.room.join.RoomEntry
import app.utils.LogLevel2
import com.mibevo.MibevoClient.Endpoint.Room
import com.mibevo.neomobile.bl.api.exceptions.RoomCreateException
import java.util.UUID
import kotlin.coroutines.Continuation
import kotlin.coroutines.resumeWithException

internal class CreateRoomAction(
    private val requester: RoomEntry,
    private val userApi: SdkUserApi,
) : (Continuation<Room>) -> Unit {
    override fun invoke(continuation: Continuation<Room>) {
        val requestToken = UUID.randomUUID().toString()
        SdkUserApi.log(LogLevel2.Debug, "createRoom: requestToken = $requestToken")

        val listener = CreateRoomListener(requestToken, continuation, userApi)
        // When join refuses the request at once, the continuation fails here with
        // RoomCreateException(null); otherwise resuming is left to the listener.
        if (!requester.join(userApi.user, listener, requestToken)) {
            SdkUserApi.log(LogLevel2.Debug, "createRoom: fastFail, requestToken = $requestToken")
            continuation.resumeWithException(RoomCreateException(null))
        }
    }
}

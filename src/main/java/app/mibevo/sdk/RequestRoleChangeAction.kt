/*
 * Asks the room to make the current user a moderator, authorizing with the stored passcode, and
 * reports the outcome through the given continuation.
 */
package app.mibevo.sdk

import app.logging.log
import app.utils.AccessToken
import app.utils.LogLevel2
import app.mibevo.RoleChangeResult
import com.mibevo.MibevoClient.Endpoint.Room
import com.mibevo.neomobile.bl.api.exceptions.RoomRoleChangeException
import kotlin.coroutines.Continuation
import kotlin.coroutines.resumeWithException

internal class RequestRoleChangeAction(
    private val api: SdkRoomApi,
    private val request: AccessToken,
) : (Continuation<Unit>) -> Unit {
    override fun invoke(continuation: Continuation<Unit>) {
        // The passcode is masked in the log.
        SdkRoomApi.log(LogLevel2.Debug, "requestRoleChange: pin = ***")

        // ConferenceSource holds the continuation, so finishing on the SDK's answer is left to it.
        val callback = ConferenceSource(continuation)
        val roleAuthorization = api.room.RoleAuthorization().apply {
            hasPassCode = true // always provide a passcode, even if it's empty
            passCode = request.value
        }
        val requested = api.room.requestRoleChange(
            Room.Role.MIBEVO_ROLE_Moderator,
            roleAuthorization,
            callback,
            ""
        )
        // A false return means the SDK did not accept the request, so the continuation is failed
        // here with MiscLocalError instead of being left to the callback.
        if (!requested) {
            continuation.resumeWithException(
                RoomRoleChangeException(
                    RoleChangeResult.MiscLocalError
                )
            )
        }
    }
}

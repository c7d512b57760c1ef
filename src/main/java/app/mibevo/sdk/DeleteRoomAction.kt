/*
 * Deletes the room held by the given SdkRoomApi, passing the continuation to DeleteRoomCallback as
 * the SDK's delete callback.
 */
package app.mibevo.sdk

import app.logging.log
import app.utils.LogLevel2
import kotlin.coroutines.Continuation

internal class DeleteRoomAction(
    private val api: SdkRoomApi
) : (Continuation<Unit>) -> Unit {
    override fun invoke(continuation: Continuation<Unit>) {
        SdkRoomApi.log(LogLevel2.Debug, "delete: id = ${api.roomId}")
        api.room.delete(DeleteRoomCallback(continuation, api))
    }
}

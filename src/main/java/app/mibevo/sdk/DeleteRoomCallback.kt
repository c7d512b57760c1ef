/*
 * Bridges the SDK's room deletion callback to a suspended caller, whose continuation is passed in
 * and resumed from onDeleteResult.
 */
package app.mibevo.sdk

import app.logging.log
import com.mibevo.MibevoClient.Endpoint.Room
import com.mibevo.neomobile.bl.api.exceptions.RoomDeleteException
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

/**
 * Resumes a room deletion: OK succeeds, any other result fails with it.
 */
internal class DeleteRoomCallback(
    private val continuation: Continuation<Unit>,
    private val api: SdkRoomApi
) : Room.IDelete {
    override fun onDeleteResult(result: Room.RoomDeleteResult) {
        // The outcome is logged with the room's id before resuming, so every result leaves a debug
        // entry.
        SdkRoomApi.log(app.utils.LogLevel2.Debug, "delete: id = ${api.roomId}, result = $result")
        if (result == Room.RoomDeleteResult.MIBEVO_ROOMDELETERESULT_OK) {
            continuation.resume(Unit)
        } else {
            // Any result other than OK is thrown in the suspended caller as a RoomDeleteException
            // that holds the SDK's result.
            continuation.resumeWithException(RoomDeleteException(result))
        }
    }
}

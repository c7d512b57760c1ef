/*
 * Bridges the SDK's room-properties callback to a suspended coroutine: the caller hands in its
 * continuation and the room api, and when the SDK reports the result, onSetRoomPropertiesResult
 * logs the room id and resumes the continuation.
 */
package app.mibevo.sdk

import app.logging.log
import app.utils.LogLevel2
import com.mibevo.MibevoClient.Endpoint.Room
import com.mibevo.neomobile.bl.api.exceptions.RoomSetPropertiesException
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

/**
 * Resumes a room-properties change: only OK succeeds, any other result fails with
 * RoomSetPropertiesException carrying it.
 */
internal class SetRoomPropertiesCallback(
    private val continuation: Continuation<Unit>,
    private val api: SdkRoomApi
) : Room.ISetRoomProperties {
    override fun onSetRoomPropertiesResult(result: Room.RoomSetPropertiesResult) {
        SdkRoomApi.log(LogLevel2.Debug, "setProperties: id = ${api.roomId}, result = $result")
        if (result == Room.RoomSetPropertiesResult.MIBEVO_ROOMSETPROPERTIESRESULT_OK) {
            continuation.resume(Unit)
        } else {
            // Any result other than OK reaches the suspended caller as a thrown
            // RoomSetPropertiesException. A continuation may be resumed only once, so a second
            // report for the same call would throw.
            continuation.resumeWithException(RoomSetPropertiesException(result))
        }
    }
}

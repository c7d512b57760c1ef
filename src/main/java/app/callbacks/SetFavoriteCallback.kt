/*
 * Hands the result of an SDK favourite change back to the waiting coroutine, logging the room id
 * and result first; the continuation must be resumed only once.
 */
package app.callbacks

import app.logging.Logger2
import app.mibevo.sdk.SdkRoomApi
import app.utils.LogLevel2
import com.mibevo.MibevoClient.Endpoint.Room
import com.mibevo.neomobile.bl.api.exceptions.RoomSetFavoriteException
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

/**
 * Resumes a favourite change: OK succeeds, any other result fails with it.
 */
class SetFavoriteCallback(
    private val continuation: Continuation<Unit>,
    private val api: SdkRoomApi,
    private val kind: Int
) : Room.ISetFavorite {
    override fun onSetFavoriteResult(result: Room.RoomSetFavoriteResult) {
        // The room id comes from the api held here, not from the callback's result.
        Logger2.log(SdkRoomApi, LogLevel2.Debug, "setFavorite: id = ${api.roomId}, result = $result")
        if (result == Room.RoomSetFavoriteResult.MIBEVO_ROOMSETFAVORITERESULT_OK) {
            continuation.resume(Unit)
        } else {
            continuation.resumeWithException(RoomSetFavoriteException(result))
        }
    }
}

/*
 * Requests a page of favorite rooms for the given offset and limit, and lets a
 * FavoriteRoomsCallback resume the continuation with the list.
 */
package app.mibevo.sdk

import com.mibevo.MibevoClient.Endpoint.RoomInfo
import com.mibevo.neomobile.bl.api.exceptions.RoomGetFavoriteException
import kotlin.coroutines.Continuation
import kotlin.coroutines.resumeWithException

internal class GetFavoriteRoomsBlock(
    private val api: SdkUserApi,
    private val offset: Int,
    private val limit: Int
) : (Continuation<List<RoomInfo>>) -> Unit {

    override fun invoke(continuation: Continuation<List<RoomInfo>>) {
        val callback = FavoriteRoomsCallback(continuation)
        val result = api.user.getFavoriteRooms(offset, limit, callback)
        // If getFavoriteRooms returns false, the continuation fails immediately with
        // RoomGetFavoriteException.
        if (!result) continuation.resumeWithException(RoomGetFavoriteException(null))
    }
}

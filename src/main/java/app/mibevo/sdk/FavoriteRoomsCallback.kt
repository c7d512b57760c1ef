/*
 * Bridges the SDK's favourite-rooms callback to a suspended caller, whose continuation is passed
 * in and resumed with a plain list.
 */
package app.mibevo.sdk

import com.mibevo.MibevoClient.Endpoint.RoomInfo
import com.mibevo.MibevoClient.Endpoint.User
import com.mibevo.neomobile.bl.api.exceptions.RoomGetFavoriteException
import java.util.ArrayList
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

/**
 * Resumes a favourites request with the rooms found, or fails with the result.
 */
internal class FavoriteRoomsCallback(private val continuation: Continuation<List<RoomInfo>>) : User.IGetFavoriteRooms {
    /**
     * totalCount is not used: the caller gets only the rooms delivered in this callback.
     */
    override fun onGetFavoriteRoomsResults(result: User.UserSearchResult, rooms: ArrayList<RoomInfo>?, totalCount: Long) {
        if (result == User.UserSearchResult.MIBEVO_USERSEARCHRESULT_OK) {
            // A null list on OK becomes an empty one, so the caller never receives null.
            continuation.resume(rooms.orEmpty())
        } else {
            // Any other search result is thrown in the suspended caller as a
            // RoomGetFavoriteException that holds the SDK's result.
            continuation.resumeWithException(RoomGetFavoriteException(result))
        }
    }
}

/*
 * Hands the result of an SDK room search back to the suspended coroutine that started it; the
 * continuation must be resumed only once.
 */
package app.bridge

import com.mibevo.MibevoClient.Endpoint.RoomInfo
import com.mibevo.MibevoClient.Endpoint.User
import com.mibevo.neomobile.bl.api.exceptions.RoomSearchException
import java.util.ArrayList
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

/**
 * Resumes a room search with the rooms found, or fails with the result.
 */
class SearchRoomsCallback(
    private val continuation: Continuation<List<RoomInfo>>,
    private val kind: Int
) : User.ISearchRooms {
    override fun onRoomSearchResults(searchText: String, result: User.UserSearchResult, rooms: ArrayList<RoomInfo>?, totalCount: Long) {
        if (result == User.UserSearchResult.MIBEVO_USERSEARCHRESULT_OK) {
            // An OK result with a null room list resumes with an empty list rather than failing.
            continuation.resume(rooms.orEmpty())
        } else {
            continuation.resumeWithException(RoomSearchException(result))
        }
    }
}

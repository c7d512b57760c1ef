/*
 * Runs a room search for query, offset and limit through the SDK user object, and gives
 * SearchRoomsCallback the continuation together with the fixed value 9.
 */
package app.mibevo.sdk

import app.bridge.SearchRoomsCallback
import app.utils.LogLevel2
import com.mibevo.MibevoClient.Endpoint.RoomInfo
import com.mibevo.neomobile.bl.api.exceptions.RoomSearchException
import kotlin.coroutines.Continuation
import kotlin.coroutines.resumeWithException
import app.logging.log

internal class SearchRoomsBlock(
    private val api: SdkUserApi,
    private val query: String,
    private val offset: Int,
    private val limit: Int
) : (Continuation<List<RoomInfo>>) -> Unit {

    override fun invoke(continuation: Continuation<List<RoomInfo>>) {
        SdkUserApi.log(LogLevel2.Debug, "searchRooms: query = $query, offset = $offset, limit = $limit")

        val callback = SearchRoomsCallback(continuation, 9)
        val result = api.user.searchRooms(query, offset, limit, callback)
        // Refusal is logged at Debug level and fails the wait immediately with
        // RoomSearchException.
        if (!result) {
            SdkUserApi.log(LogLevel2.Debug, "searchRooms: failed")
            continuation.resumeWithException(RoomSearchException(null))
        }
    }
}

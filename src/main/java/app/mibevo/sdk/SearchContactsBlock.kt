/*
 * Runs a user search for query with offset and limit, logging the request and letting a
 * UserSearchCallback resume the continuation with the list.
 */
package app.mibevo.sdk

import app.utils.LogLevel2
import com.mibevo.MibevoClient.Endpoint.ContactInfo
import com.mibevo.neomobile.bl.api.exceptions.RoomSearchException
import kotlin.coroutines.Continuation
import kotlin.coroutines.resumeWithException
import app.logging.log

internal class SearchContactsBlock(
    private val api: SdkUserApi,
    private val query: String,
    private val offset: Int,
    private val limit: Int
) : (Continuation<List<ContactInfo>>) -> Unit {

    override fun invoke(continuation: Continuation<List<ContactInfo>>) {
        SdkUserApi.log(LogLevel2.Debug, "searchContacts: query = $query, offset = $offset, limit = $limit")

        val callback = UserSearchCallback(continuation)
        val result = api.user.searchUsers(query, offset, limit, callback)
        // A refused search is logged at Error level and fails at once with RoomSearchException,
        // the same exception type SearchRoomsBlock uses.
        if (!result) {
            SdkUserApi.log(LogLevel2.Error, "searchContacts failed")
            continuation.resumeWithException(RoomSearchException(null))
        }
    }
}

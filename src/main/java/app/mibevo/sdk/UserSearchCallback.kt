/*
 * Bridges the SDK's advanced user search callback to a suspended coroutine: the caller passes its
 * continuation in, and when the SDK reports the search, onUserSearchResults logs it and resumes
 * the continuation with the contacts or with a failure.
 */
package app.mibevo.sdk

import app.logging.Logger2
import app.utils.LogLevel2
import com.mibevo.MibevoClient.Endpoint.ContactInfo
import com.mibevo.MibevoClient.Endpoint.User
import com.mibevo.neomobile.bl.api.exceptions.RoomSearchException
import java.util.ArrayList
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

/**
 * Resumes a user search with the contacts found, or fails with RoomSearchException.
 */
internal class UserSearchCallback(private val continuation: Continuation<List<ContactInfo>>) : User.IAdvancedSearchUsers {
    override fun onUserSearchResults(searchText: String, result: User.UserSearchResult, contacts: ArrayList<ContactInfo>?, totalCount: Long) {
        Logger2.log(SdkUserApi, LogLevel2.Debug, "searchContacts: finished, result = $result, contacts = ${contacts?.size}")
        if (result == User.UserSearchResult.MIBEVO_USERSEARCHRESULT_OK) {
            // A null contact list with an OK result resumes with an empty list, so the caller
            // never receives null.
            continuation.resume(contacts.orEmpty())
        } else {
            // Any result other than OK throws RoomSearchException into the caller, even if
            // contacts were delivered with it.
            continuation.resumeWithException(RoomSearchException(result))
        }
    }
}

/*
 * Fetches one contact by contactId through the SDK user object, logging the request at Debug level
 * and passing the continuation to a ContactCallback.
 */
package app.mibevo.sdk

import app.utils.LogLevel2
import com.mibevo.MibevoClient.Endpoint.Contact
import com.mibevo.neomobile.bl.api.exceptions.UserGetContactException
import kotlin.coroutines.Continuation
import kotlin.coroutines.resumeWithException
import app.logging.log

internal class GetContactBlock(
    private val api: SdkUserApi,
    private val contactId: String
) : (Continuation<Contact?>) -> Unit {

    override fun invoke(continuation: Continuation<Contact?>) {
        SdkUserApi.log(LogLevel2.Debug, "getContact: id = $contactId")

        val result = ContactCallback(continuation)
            .let { api.user.getContact(contactId, it) }
        // When the SDK rejects the call outright, the failure is logged at Error level and the
        // continuation fails at once with UserGetContactException.
        if (!result) {
            SdkUserApi.log(LogLevel2.Error, "getContact failed")
            continuation.resumeWithException(UserGetContactException(null))
        }
    }
}

package app.mibevo.sdk

import app.utils.LogLevel2
import com.mibevo.neomobile.bl.api.exceptions.UserGetContactException
import kotlin.coroutines.Continuation
import kotlin.coroutines.resumeWithException
import app.logging.log

internal class GetContactBlock(
    private val api: SdkUserApi,
    private val contactId: String
) : (Continuation<Unit>) -> Unit {

    /**
     * The id is logged before the request is made.
     */
    override fun invoke(continuation: Continuation<Unit>) {
        SdkUserApi.log(LogLevel2.Debug, "getContact: id = $contactId")

        val result = ContactCallback(continuation)
            .let { api.user.getContact(contactId, it) }
        // A false return means ContactCallback will not be called, so the continuation is failed
        // here instead.
        if (!result) {
            SdkUserApi.log(LogLevel2.Error, "getContact failed")
            continuation.resumeWithException(UserGetContactException(null))
        }
    }
}

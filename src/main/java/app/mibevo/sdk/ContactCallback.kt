/*
 * Bridges the SDK's callback-based contact lookup to a suspended caller, whose continuation is
 * passed in and resumed from onContact.
 */
package app.mibevo.sdk

import com.mibevo.MibevoClient.Endpoint.Contact
import com.mibevo.MibevoClient.Endpoint.User
import com.mibevo.neomobile.bl.api.exceptions.UserGetContactException
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

/**
 * Resumes a contact lookup with the SDK's contact, or fails with the result.
 */
internal class ContactCallback(private val continuation: Continuation<Contact?>) : User.IGetContact {
    /**
     * Only the result decides the outcome; contactId is not checked against the request.
     */
    override fun onContact(contactId: String, result: User.UserGetContactResult, contact: Contact?) {
        if (result == User.UserGetContactResult.MIBEVO_USERGETCONTACTRESULT_OK) {
            // On OK the contact is handed on as given, so the caller can still receive null.
            continuation.resume(contact)
        } else {
            // Any other result is thrown in the suspended caller as a UserGetContactException that
            // holds the SDK's result.
            continuation.resumeWithException(UserGetContactException(result))
        }
    }
}

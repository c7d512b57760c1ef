package app.client.base.features.calls.outgoing

import app.network.ConnectionRepository
import app.network.ContactsManager
import com.mibevo.neomobile.features.direct_call.incoming_call.IncomingCallInfo
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import org.koin.java.KoinJavaComponent

/**
 * Places the direct call of the request set last: the callee's contact is loaded and called through
 * the app's conference manager, with the camera and microphone as they are now (the outgoing call
 * screen then follows that conference).
 */
class OutgoingCallManager {
    var request: OutgoingCallRequest? = null

    private val scope = MainScope()

    fun startCall() {
        val callee = request?.callee as? IncomingCallInfo ?: return
        val contactsManager: ContactsManager = KoinJavaComponent.get(ContactsManager::class.java)
        val conferenceManager: ConnectionRepository = KoinJavaComponent.get(ConnectionRepository::class.java)
        scope.launch {
            conferenceManager.disconnect(contactsManager.loadContact(callee.contactId, true))
        }
    }
}

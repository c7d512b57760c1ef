/*
 * Publishes contacts passed to onUpdateSelf to a ProducerScope: run adds a SelfContactListener to
 * the owner's contact event proxy and suspends until the channel closes, then
 * RemoveContactListenerTask removes it. Only onUpdateSelf emits, converting the SDK Contact with
 * toMibevoContact; roster updates and removals are ignored.
 */
package app.mibevo.sdk

import app.mibevo.toMibevoContact
import app.mibevo.MibevoContact
import com.mibevo.MibevoClient.Endpoint.Contact
import com.mibevo.MibevoClient.Endpoint.User
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.channels.awaitClose

internal class TrackSelfContact(
    private val owner: SdkUserApi,
    private val scope: ProducerScope<MibevoContact>
) {

    class SelfContactListener(
        private val scope: ProducerScope<MibevoContact>
    ): User.IRegisterContactEventListener{
        override fun onUpdateRosterContact(contact: Contact) {

        }

        override fun onUpdateSelf(contact: com.mibevo.MibevoClient.Endpoint.Contact) {
            // trySend does not wait; an update is dropped if the channel cannot take it.
            scope.trySend(contact.toMibevoContact())
        }

        override fun onRemoveRosterContact(id: String) {

        }

    }

    suspend fun run() {
        val listener = SelfContactListener(scope)
        owner.contactEventProxy.addListener(listener)
        // Waits for close or cancellation, then unregisters the listener.
        scope.awaitClose(RemoveContactListenerTask(owner, listener))
    }

    /**
     * Use to remove listener when not needed.
     */
    class RemoveContactListenerTask(
        private val owner: SdkUserApi,
        private val listener: SelfContactListener
    ) : () -> Unit {
        override operator fun invoke() {
            owner.contactEventProxy.removeListener(listener)
        }

    }

}

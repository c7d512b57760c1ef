/*
 * Forwards roster contact updates into a producer channel until that channel closes. The listener
 * is added to contactEventProxy, each updated contact is wrapped as a MibevoContact with true, and
 * awaitClose keeps the call suspended, then unregisters the listener.
 */
package app.mibevo.sdk

import app.mibevo.MibevoContact
import com.mibevo.MibevoClient.Endpoint.Contact
import com.mibevo.MibevoClient.Endpoint.User
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.channels.awaitClose

internal class TrackFavoriteContactsCoroutine(
    private val api: SdkUserApi
) {

    @Suppress("EmptyFunctionBlock")
    suspend operator fun invoke(producer: ProducerScope<MibevoContact>) {
        val eventListener = object : User.IRegisterContactEventListener {
            override fun onUpdateRosterContact(contact: Contact) {
                val trackData = MibevoContact(contact, true)
                // trySend does not suspend; if the channel cannot take the value, the update is
                // dropped and the result ignored.
                producer.trySend(trackData)
            }

            // Removals and self updates are not forwarded to the channel.
            override fun onRemoveRosterContact(id: String) {}

            override fun onUpdateSelf(contact: Contact) {}
        }

        api.contactEventProxy.addListener(eventListener)
        producer.awaitClose { api.contactEventProxy.removeListener(eventListener) }
    }
}

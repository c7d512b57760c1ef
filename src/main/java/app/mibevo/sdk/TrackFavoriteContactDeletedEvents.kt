/*
 * Sends into the producer the id of each roster contact the SDK reports as removed, staying
 * subscribed until the producer's channel closes.
 */
package app.mibevo.sdk

import com.mibevo.MibevoClient.Endpoint.Contact
import com.mibevo.MibevoClient.Endpoint.User
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.channels.awaitClose

internal suspend fun ProducerScope<String>.trackFavoriteContactDeletedEvents(api: SdkUserApi) {
    val listener = object : User.IRegisterContactEventListener {
        override fun onRemoveRosterContact(id: String) {
            // trySend does not suspend: if the channel is full or closed, the id is dropped.
            trySend(id)
        }

        override fun onUpdateRosterContact(contact: Contact) {
        }

        override fun onUpdateSelf(contact: Contact) {
        }
    }
    api.contactEventProxy.addListener(listener)
    awaitClose {
        api.contactEventProxy.removeListener(listener)
    }
}

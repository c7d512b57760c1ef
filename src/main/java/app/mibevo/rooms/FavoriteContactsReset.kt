/*
 * When enabled, stores each favorite contact again with its favorite flag cleared, empties the
 * favorites map, then fires the favorites version trigger.
 */
package app.mibevo.rooms

import app.mibevo.MibevoContact
import app.flows.trigger

/**
 * A helper class for reset the favorites.
 */
internal class FavoriteContactsReset(
    private val enabled: Boolean,
    private val manager: MibevoContactsManager
) {

    suspend fun reset() {
        if (enabled) {
            // The map call builds a list first, so the stores iterate that copy, not the live map.
            manager.favoriteContacts.values.map { it.copy(favorite = false) }.forEach { contact: MibevoContact ->
                with(manager) { contact.storeContact(false) }
            }
            manager.favoriteContacts.clear()
            
            manager.favoritesVersion.trigger()
        }
    }
}

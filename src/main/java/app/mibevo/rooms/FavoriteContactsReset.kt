package app.mibevo.rooms

import app.mibevo.MibevoContact

/**
 * A helper class for reset the favorites.
 */
internal class FavoriteContactsReset(
    private val enabled: Boolean,
    private val manager: MibevoContactsManager
) {

    /**
     * Does nothing when disabled. Unfavorited copies are cached before the map is cleared.
     */
    suspend fun reset() {
        if (enabled) {
            manager.favoriteContacts.values.map { it.copy(isFavorite = false) }.forEach { contact: MibevoContact ->
                manager.cacheContact(contact, false)
            }
            manager.favoriteContacts.clear()
            
            // Bumping the version tells favorites observers to re-read.
            MappingKeys.trigger(manager.favoritesVersion)
        }
    }
}

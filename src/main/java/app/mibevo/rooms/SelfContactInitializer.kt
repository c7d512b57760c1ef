package app.mibevo.rooms

import app.events2.RoomCreatedByInviteEvent

/**
 * A helper class for initialising the self Contact.
 */
internal class SelfContactInitializer(
    private val manager: MibevoContactsManager,
    private val settings: RoomCreatedByInviteEvent,
) {

    suspend fun initialize() {
        val contactId = settings.contact.id
        // Enables only the invite event's own contact id.
        manager.setEnabled(contactId, true)
    }
}

/*
 * Asks the manager to load one fixed contact each time track runs.
 */
package app.mibevo.rooms

import app.network.ContactsManager

class ContactTrackingJob(
    private val manager: ContactsManager,
    private val contactId: String,
) {
    suspend fun track() {
        manager.loadContact(contactId, true)
    }
}

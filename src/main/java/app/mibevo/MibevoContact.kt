package app.mibevo

import app.utils.LogTagged
import app.utils.RefCountedCache
import com.mibevo.MibevoClient.Endpoint.Contact
import util.initials

data class MibevoContact(
    override val id: String = "",
    override val name: String = "",
    val department: String = "",
    val handle: String = "",
    val nickname: String = "",
    val photo: String = "",
    val presenceStatus: String = "",
    val title: String = "",
    val timestamp: Long = 0L,
    val favorite: Boolean = false,
    val groups: List<String> = emptyList(),
    val emails: List<String> = emptyList(),
    val telephones: List<String> = emptyList(),
    val presenceState: ContactPresence = ContactPresence.Default,
    val publicationState: SubscriptionState = SubscriptionState.getDefault(),
    val subscriptionState: SubscriptionState = SubscriptionState.getDefault()
): NamedItem(), LogTagged {
    /**
     * Runs for every instance, including those made by copy(), so each one acquires its own entry
     * for id, and numericId comes from this shared store.
     */
    private val uidDelegate = uidStore.acquire(id)
    private val uid by uidDelegate
    override val numericId: Long get() = uid

    override val logTag = "MibevoContact"

    /** The initials of this contact: the uppercase first letters of at most the first two words of the name. */
    val initials = name.initials()

    /** False for EMPTY and any other contact without an id. */
    fun isValid(): Boolean = id.isNotEmpty()

    /**
     * An unregistered presence state falls back to the default rather than failing.
     */
    constructor(contact: Contact, favorite: Boolean): this(
        contact.id,
        contact.name,
        contact.department,
        contact.handle,
        contact.nickname,
        contact.photo,
        contact.presenceStatus,
        contact.title,
        contact.timestamp,
        favorite,
        contact.groups,
        contact.emails.map { it.value },
        contact.telephones.map { it.value },
        PresenceRegistry.byContactState[contact.presenceState] ?: ContactPresence.Default,
        SubscriptionStateMap.findByState(contact.publicationState),
        SubscriptionStateMap.findByState(contact.subscriptionState)
    )

    companion object {
        private val uidStore = RefCountedCache()

        // Must stay below uidStore because companion properties initialise in order, and building
        // EMPTY acquires from uidStore with the empty id.
        val EMPTY = MibevoContact()
    }
}

/**
 * The app's contact for an SDK contact, not marked as a favourite.
 */
fun Contact.toMibevoContact(): MibevoContact = MibevoContact(this, false)

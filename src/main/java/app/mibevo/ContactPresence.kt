package app.mibevo

import com.mibevo.MibevoClient.Endpoint.Contact
import com.mibevo.MibevoClient.Endpoint.ContactInfo

/**
 * Wraps Mibevo contact and contact info presence enum values
 *
 * @constructor Creates a new contact presence value
 * @param id The integer representation of this value
 * @param contactState The contact presence state corresponding to this value
 * @param contactInfoState The contact info presence state corresponding to this value
 */
enum class ContactPresence (
        val id: Int,
        private val contactState: Contact.ContactPresenceState,
        private val contactInfoState: ContactInfo.ContactInfoPresenceState,
) {
    /**
     * Ids run 0 to 5 in declaration order and are the keys in PresenceRegistry.byId.
     */
    Available (
            id = 0,
            contactState = Contact.ContactPresenceState.MIBEVO_CONTACTPRESENCESTATE_Available,
            contactInfoState = ContactInfo.ContactInfoPresenceState.MIBEVO_CONTACTINFOPRESENCESTATE_Available
    ),
    Away (
            id = 1,
            contactState = Contact.ContactPresenceState.MIBEVO_CONTACTPRESENCESTATE_Away,
            contactInfoState = ContactInfo.ContactInfoPresenceState.MIBEVO_CONTACTINFOPRESENCESTATE_Away
    ),
    DoNotDisturb (
            id = 2,
            contactState = Contact.ContactPresenceState.MIBEVO_CONTACTPRESENCESTATE_DoNotDisturb,
            contactInfoState = ContactInfo.ContactInfoPresenceState.MIBEVO_CONTACTINFOPRESENCESTATE_DoNotDisturb
    ),
    ExtendedAway (
            id = 3,
            contactState = Contact.ContactPresenceState.MIBEVO_CONTACTPRESENCESTATE_ExtendedAway,
            contactInfoState = ContactInfo.ContactInfoPresenceState.MIBEVO_CONTACTINFOPRESENCESTATE_ExtendedAway
    ),
    InterestedInChat (
            id = 4,
            contactState = Contact.ContactPresenceState.MIBEVO_CONTACTPRESENCESTATE_InterestedInChat,
            contactInfoState = ContactInfo.ContactInfoPresenceState.MIBEVO_CONTACTINFOPRESENCESTATE_InterestedInChat
    ),
    Unavailable (
            id = 5,
            contactState = Contact.ContactPresenceState.MIBEVO_CONTACTPRESENCESTATE_Unavailable,
            contactInfoState = ContactInfo.ContactInfoPresenceState.MIBEVO_CONTACTINFOPRESENCESTATE_Unavailable
    )
    ;

    /**
     * Runs once per constant when the enum class initializes, in declaration order. Until then the
     * PresenceRegistry tables are empty.
     */
    init {
        // A repeated id or state would replace the earlier constant's entry, so each id and state
        // must stay unique.
        PresenceRegistry.byId.put (id, this)
        PresenceRegistry.byContactState[contactState] = this
        PresenceRegistry.byContactInfoState[contactInfoState] = this
    }

    companion object {
        /**
         * Unavailable is the fallback presence.
         */
        @JvmStatic val Default = Unavailable
    }
}

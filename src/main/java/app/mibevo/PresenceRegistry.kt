/*
 * Lookup tables from an id or an SDK presence state to ContactPresence. ContactPresence fills all
 * three tables from its init block as each constant is created.
 */
package app.mibevo

import android.util.SparseArray
import com.mibevo.MibevoClient.Endpoint.Contact
import com.mibevo.MibevoClient.Endpoint.ContactInfo
import java.util.EnumMap

/** Singleton object wrapping lookup tables for [ContactPresence] values */
object PresenceRegistry {
    @JvmField val byId = SparseArray<ContactPresence>()
    @JvmField val byContactState = EnumMap<Contact.ContactPresenceState, ContactPresence> (Contact.ContactPresenceState::class.java)
    @JvmField val byContactInfoState = EnumMap<ContactInfo.ContactInfoPresenceState, ContactPresence> (ContactInfo.ContactInfoPresenceState::class.java)
}

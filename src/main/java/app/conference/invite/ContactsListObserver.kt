/*
 * Replaces the adapter's contact list with each emitted list, clearing it first so no old entries
 * remain, then redraws all rows.
 */
package app.conference.invite

import androidx.lifecycle.Observer
import invite.PhoneContact

class ContactsListObserver<T>(private val adapter: PhoneContactsAdapter) : Observer<T> {

    override fun onChanged(contacts: T) {
        (contacts as List<PhoneContact>).run {
            adapter.originalContacts.clear()
            adapter.originalContacts.addAll(this)
        }
        adapter.notifyDataSetChanged()
    }

}

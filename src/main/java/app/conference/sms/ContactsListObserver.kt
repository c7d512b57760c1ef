/*
 * Replaces the adapter's originalContacts with each emitted contact list, then asks the adapter to
 * redraw every row.
 */
package app.conference.sms

import androidx.lifecycle.Observer
import app.conference.invite.PhoneContactsAdapter
import invite.PhoneContact

class ContactsListObserver(private val adapter: PhoneContactsAdapter) : Observer<List<PhoneContact>> {

    override fun onChanged(it: List<PhoneContact>) {
        with(adapter) {
            originalContacts.clear()
            originalContacts.addAll(it)
            notifyDataSetChanged()
        }
    }
}

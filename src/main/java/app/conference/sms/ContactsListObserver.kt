package app.conference.sms

import androidx.lifecycle.Observer
import app.conference.invite.PhoneContactsAdapter

class ContactsListObserver(private val adapter: PhoneContactsAdapter) : Observer<MutableList<Contact>> {

    override fun onChanged(it: MutableList<Contact>) {
        with(adapter) {
            // The adapter's list is refilled in place and fully redrawn, because no diff is
            // computed.
            originalContacts.clear()
            originalContacts.addAll(it)
            notifyDataSetChanged()
        }
    }
}

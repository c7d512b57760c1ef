/*
 * Keeps the search field's number formatting in step with the selected country by swapping the
 * fragment's shared watcher for one built from the country's name.
 */
package app.conference.sms

import android.telephony.PhoneNumberFormattingTextWatcher
import androidx.lifecycle.Observer
import app.binding.InviteContactsBinding
import app.invite.CountryCode
import com.mibevo.neomobile.ui.conference.in_call.invite.sms.SmsInviteFragment

class CountryCodeObserver(private val binding: InviteContactsBinding, private val fragment: SmsInviteFragment) : Observer<CountryCode> {

    override fun onChanged(it: CountryCode) {
        with(binding) {
            // Removing the old watcher first stops two watchers from formatting the same input.
            searchInput.removeTextChangedListener(fragment.phoneNumberWatcher)
            fragment.phoneNumberWatcher = PhoneNumberFormattingTextWatcher(it.name)
            searchInput.addTextChangedListener(fragment.phoneNumberWatcher)
        }
    }
}

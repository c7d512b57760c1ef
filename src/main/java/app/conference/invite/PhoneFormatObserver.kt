/*
 * Rebuilds the phone number formatter on the search field whenever a new country is emitted,
 * passing that country's name to PhoneNumberFormattingTextWatcher as the formatting region.
 */
package app.conference.invite

import android.telephony.PhoneNumberFormattingTextWatcher
import androidx.lifecycle.Observer
import app.binding.ContactsInviteBinding
import app.invite.CountryCode
import com.mibevo.neomobile.ui.conference.in_call.invite.call.CallInviteFragment

/**
 * Formats the search input for the selected country.
 */
class PhoneFormatObserver<T>(
    private val binding: ContactsInviteBinding,
    private val fragment: CallInviteFragment
) : Observer<T> {

    override fun onChanged(format: T) {
        (format as CountryCode).run {
            // The old watcher is removed before the new one is stored and added, so two formatters
            // never rewrite the same keystrokes.
            binding.searchInput.removeTextChangedListener(fragment.phoneNumberWatcher)
            fragment.phoneNumberWatcher =
                PhoneNumberFormattingTextWatcher(name)
            binding.searchInput
                .addTextChangedListener(fragment.phoneNumberWatcher)
        }
    }

}

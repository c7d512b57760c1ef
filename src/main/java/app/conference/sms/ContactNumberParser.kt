/*
 * Maps a contact's digits to search text, or to null. It parses them as an international number,
 * and once the view model's country list is loaded, it posts an event when the country code is
 * unknown or differs from the selected country.
 */
package app.conference.sms

import com.google.i18n.phonenumbers.NumberParseException
import com.google.i18n.phonenumbers.PhoneNumberUtil

class ContactNumberParser(private val viewModel: SmsInviteViewModel) : (String) -> String? {

    override fun invoke(number: String): String? {
        val phoneUtil = PhoneNumberUtil.getInstance()
        // Only numbers valid for any region of their own country code are treated as parsed
        val phoneNumber = try {
            // The "+" lets the country code come from the digits themselves, because no default
            // region is given.
            val phoneNumber = phoneUtil.parse("+${(number)}", null)
            if (phoneUtil.isValidNumber(phoneNumber)) {
                phoneNumber
            } else {
                null
            }
        } catch (e: NumberParseException) {
            null
        } ?: return number

        if (viewModel.countryCodes.isNotEmpty()) {
            val newCountryCode = viewModel.countryCodes.firstOrNull { it.code == phoneNumber.countryCode }
            if (newCountryCode == null) {
                viewModel.events.value = SmsInviteViewModel.UiEvent.ShowLoading
                return null
            }
            if (viewModel.selectedCountry.value != newCountryCode) {
                viewModel.events.value = SmsInviteViewModel.UiEvent.CountryCodeChangedDialog(newCountryCode)
                return phoneNumber.nationalNumber.toString()
            }
            return phoneNumber.nationalNumber.toString()
        }
        // With no country list loaded, the country code is kept in the result: 44 and 2071234567
        // give "442071234567".
        return "${phoneNumber.countryCode}${phoneNumber.nationalNumber}"
    }
}

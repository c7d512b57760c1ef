package app.conference.invite

import com.google.i18n.phonenumbers.NumberParseException
import com.google.i18n.phonenumbers.PhoneNumberUtil

/**
 * Parses a contact number as an international number.
 *
 * @param number The number without the leading `+`.
 * @return The national number when country codes are known, `null` if the country is not
 * supported, the country code followed by the national number when no country codes are known,
 * or the input when it cannot be parsed.
 */
class ParseNumberFunction(
    private val receiver: CallInviteViewModel
) : Function1<String, String?>
{

    override fun invoke(number: String): String? {
        // Input that cannot be parsed, or that is not valid for its region, is returned unchanged.
        var groupCallContact: String? = number
        with(receiver) {
            // Get a number parser object.
            val phoneUtil = PhoneNumberUtil.getInstance()
            // Parse the phone number as an international one (no default region).
            val phoneNumber = try {
                // The leading "+" lets the parser read the country code without a default region.
                phoneUtil
                    .parse("+$groupCallContact", null)
                    .takeIf {
                        // A number that parses but is not valid for any region of its own country
                        // code counts as unparsed.
                        phoneUtil.isValidNumber(it)
                    }
            } catch (e: NumberParseException) {
                null
            }
            phoneNumber?.let {
                // With no known codes, the result is the country code followed by the national
                // number, e.g. 44 and 2079460000 give "442079460000".
                groupCallContact = if (countryCodes.isNotEmpty()) {
                    val country = countryCodes
                        .firstOrNull { item ->
                            item.code == phoneNumber.countryCode
                        }
                    // A country that is not in the allowed list raises the error event and yields
                    // null.
                    if (country == null) {
                        events.value = CallInviteViewModel.InviteEvent.ShowPhoneNumberError
                        null
                    } else {
                        // A different country still returns the national number; the dialog only
                        // asks the user to confirm the switch.
                        if (selectedCountry.value != country) {
                            events.value = CallInviteViewModel.InviteEvent.CountryCodeChangedDialog(country)
                            phoneNumber.nationalNumber.toString()
                        } else phoneNumber.nationalNumber.toString()
                    }
                } else "${phoneNumber.countryCode}${phoneNumber.nationalNumber}"
            }
        }
        return groupCallContact
    }
}

package app.mibevo

import app.utils.RefCountedCache
import com.google.i18n.phonenumbers.PhoneNumberUtil

class MibevoSmsOut(
    override val id: String = "",
    override val name: String = "",
    val data: String = "",
    val number: String = "",
    private val formattedNumber: String = "",
    val url: String = "",
    val token: String = ""
) : NamedItem() {
    /**
     * Taken from this class's own cache instance, keyed by id, apart from the participant cache.
     */
    private val uid: Long by uidFactory.acquire(this.id)
    override val logTag: String = "MibevoSmsOut"

    override val numericId: Long
        get() = uid

    fun getFormattedNumber() = formattedNumber

    /**
     * An SMS can go out only to a valid phone number (with its country code), through the SMS
     * service's address, with a token.
     */
    fun isValid(): Boolean {
        val phoneUtil = PhoneNumberUtil.getInstance()
        val validNumber = runCatching { phoneUtil.isValidNumber(phoneUtil.parse(number, null)) }.getOrDefault(false)
        return validNumber && url.isNotBlank() && token.isNotBlank()
    }

    companion object {
        private val uidFactory = RefCountedCache()

        /**
         * Runs once, on first companion initialization, constructing a CallOut.
         */
        init {
            CallOut()
        }
    }
}

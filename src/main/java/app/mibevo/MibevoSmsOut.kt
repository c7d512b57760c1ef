package app.mibevo

import app.utils.RefCountedCache

class MibevoSmsOut(
    override val id: String = "",
    override val name: String = "",
    val data: String = "",
    private val number: String = "",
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

package app.mibevo

import app.utils.RefCountedCache

class MibevoSmsOut(
    private val id: String = "",
    private val name: String = "",
    val data: String = "",
    private val number: String = "",
    private val formattedNumber: String = "",
    val url: String = "",
    val token: String = ""
) : ContactBase() {
    override fun getId() = id
    override fun getName() = name
    /**
     * Taken from this class's own cache instance, keyed by id, apart from the participant cache.
     */
    private val uid: Long by uidFactory.acquire(this.id)
    override val logTag: String = "MibevoSmsOut"

    override fun getNumericId(): Long {
        return uid
    }

    fun getFormattedNumber() = formattedNumber

    companion object {
        private val uidFactory = RefCountedCache<MibevoSmsOut>()

        /**
         * Runs once, on first companion initialization, constructing a CallOut.
         */
        init {
            CallOut()
        }
    }
}

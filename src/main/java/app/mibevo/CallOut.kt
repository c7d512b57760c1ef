/*
 * Holds one call-out entry as five immutable strings and gives it a numeric id drawn from a shared
 * RefCountedCache keyed by the string id. Equality, hashing and the text form use just the five
 * constructor values, so numericId and logTag play no part in them.
 */
package app.mibevo

import app.utils.RefCountedCache

class CallOut(
    override val id: String = "",
    override val name: String = "",
    private val number: String = "",
    private val formattedNumber: String = "",
    private val prefix: String = ""
) : NamedItem() {

    @Suppress("MagicNumber")
    companion object {

        /**
         * Must stay declared above the init block: companion members initialize in source order,
         * and the CallOut built in init reaches factory through acquire.
         */
        private val factory = RefCountedCache()

        init {
            // A default instance is built once when the class is loaded and then discarded
            CallOut()
        }
    }

    override val logTag: String = "MibevoCallOut"
    @Suppress("LeakingThis")
    private val uidDelegate = factory.acquire(id)
    /**
     * Each read of numericId is forwarded to the delegate object that acquire returned for this
     * instance's id.
     */
    override val numericId by uidDelegate

    fun getNumber(): String {
        return number
    }

    fun getFormattedNumber(): String {
        return formattedNumber
    }

    fun getPrefix(): String {
        return prefix
    }

    @SuppressWarnings("ComplexMethod")
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is CallOut) return false

        if (id != other.id) return false
        if (name != other.name) return false
        if (number != other.number) return false
        if (formattedNumber != other.formattedNumber) return false
        if (prefix != other.prefix) return false
        return true
    }

    override fun hashCode(): Int {
        var result = id.hashCode()
        result = 31 * result + name.hashCode()
        result = 31 * result + number.hashCode()
        result = 31 * result + formattedNumber.hashCode()
        result = 31 * result + prefix.hashCode()
        return result
    }

    override fun toString(): String {
        return "MibevoCallOut(" +
                "id=$id, " +
                "name=$name, " +
                "number=$number, " +
                "formattedNumber=$formattedNumber, " +
                "prefix=$prefix)"
    }
}

package app.mibevo

import app.utils.LogTagged

/**
 * Generic structure to cover any item with an [id] and [name]
 */
abstract class NamedItem : LogTagged {
    /**
     * Name for the item
     */
    abstract fun getName(): String

    /**
     * String identifier for the item
     */
    abstract fun getId(): String

    /**
     * Numeric identifier for the item
     */
    abstract fun getNumericId(): Long

    /**
     * Indicates if the [NamedItem] instance has an id defined
     */
    open fun hasId() = getId().isNotEmpty()

    /**
     * Default intentionally empty [NamedItem] instance
     */
    companion object {
        // Shared placeholder: its empty id makes hasId() false, and its numeric id is -1.
        val Empty = object : NamedItem() {
            // describe() on this instance prints the Null tag.
            override val logTag = "Null"
            override fun getId() = ""
            override fun getName() = ""
            override fun getNumericId() = -1L
        }
    }

    /**
     * String representation for the instance.
     *
     * The name value's hashcode is used instead of the raw value.
     */
    fun describe() = "$logTag(id='${getId()}', name=hc_'${getName().hashCode()}')"
}

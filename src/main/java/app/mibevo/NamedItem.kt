package app.mibevo

import app.utils.LogTagged

/**
 * Generic structure to cover any item with an [id] and [name]
 */
abstract class NamedItem : LogTagged {
    /**
     * Name for the item
     */
    abstract val name: String

    /**
     * String identifier for the item
     */
    abstract val id: String

    /**
     * Numeric identifier for the item
     */
    abstract val numericId: Long

    /**
     * Indicates if the [NamedItem] instance has an id defined
     */
    open fun hasId() = id.isNotEmpty()

    /**
     * Default intentionally empty [NamedItem] instance
     */
    companion object {
        // Shared placeholder: its empty id makes hasId() false, and its numeric id is -1.
        val Empty = object : NamedItem() {
            // describe() on this instance prints the Null tag.
            override val logTag = "Null"
            override val id = ""
            override val name = ""
            override val numericId = -1L
        }
    }

    /**
     * String representation for the instance.
     *
     * The name value's hashcode is used instead of the raw value.
     */
    fun describe() = "$logTag(id='$id', name=hc_'${name.hashCode()}')"
}

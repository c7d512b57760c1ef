package uitest

import com.google.gson.JsonObject

/**
 * Collects the attributes that UI tests read from a view: a JSON object whose text becomes the
 * view's content description.
 */
class AttributesBuilder {
    val json = JsonObject()

    override fun toString(): String = json.toString()
}

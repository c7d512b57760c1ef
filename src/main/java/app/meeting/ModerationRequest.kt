/*
 * Request body whose scopes list Gson writes under the "scopes" key; equality and hashing follow
 * list contents and order.
 */
package app.meeting
import com.google.gson.annotations.SerializedName

class ModerationRequest(@SerializedName("scopes") val scopes: List<String>) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ModerationRequest) return false

        if (scopes != other.scopes) return false

        return true
    }

    override fun hashCode(): Int {
        return scopes.hashCode()
    }

    override fun toString(): String {
        return "ModerationRequest(scopes=$scopes)"
    }
}

/*
 * Gson maps a reply holding a string-to-string map of subscription tokens onto this class; the map
 * stays null if the key is absent.
 */
package app.meeting
import com.google.gson.annotations.SerializedName

class ModerationTokenResponse {

    @SerializedName("subscriptionTokens")
    var subscriptionTokens: HashMap<String, String>? = null

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ModerationTokenResponse) return false

        // Map equality ignores entry order, so two replies with the same pairs match.
        if (subscriptionTokens != other.subscriptionTokens) return false

        return true
    }

    override fun hashCode(): Int {
        return subscriptionTokens?.hashCode() ?: 0
    }

    override fun toString(): String {
        return "ModerationTokenResponse(subscriptionTokens=$subscriptionTokens)"
    }
}

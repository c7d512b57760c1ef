/*
 * Gson maps a hand raise action reply onto this class: version and status strings plus a nested
 * data object. Every field is nullable, so a missing key, or a missing handRaised inside data,
 * stays null rather than failing. Equality and hashing are by value across the nesting.
 */
package app.meeting
import com.google.gson.annotations.SerializedName

class HandActionResponse {
    @SerializedName("version")
    var version: String? = null

    @SerializedName("status")
    var status: String? = null

    @SerializedName("data")
    var data: Data? = null

    /**
     * Holds only the handRaised flag; null means the flag was absent, which is distinct from
     * false.
     */
    class Data {
        @SerializedName("handRaised")
        var handRaised: Boolean? = null

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is Data) return false

            if (handRaised != other.handRaised) return false

            return true
        }

        override fun hashCode(): Int {
            // A null flag hashes to 0, the same as an absent data object contributes to the outer
            // hash.
            return handRaised?.hashCode() ?: 0
        }

        override fun toString(): String {
            return "Data(handRaised=$handRaised)"
        }
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is HandActionResponse) return false

        if (version != other.version) return false
        if (status != other.status) return false
        // Delegates to Data.equals, so two replies with equal flags match even when their Data
        // objects differ in identity.
        if (data != other.data) return false

        return true
    }

    // Any of the three fields may be absent from the response
    override fun hashCode(): Int {
        var result = version?.hashCode() ?: 0
        result = 31 * result + (status?.hashCode() ?: 0)
        result = 31 * result + (data?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "HandActionResponse(version=$version, status=$status, data=$data)"
    }
}

/*
 * Request body for a hardware test outcome; every field is nullable and serialized under its
 * annotated JSON name.
 */
package hardwaretest.api
import com.google.gson.annotations.SerializedName

data class EpicHtwResultsRequest(
        @SerializedName("hardwareTestStatus")
        val status: Int?,

        @SerializedName("token")
        val token: String?,

        @SerializedName("tenantUrl")
        val tenantUrl: String?

)

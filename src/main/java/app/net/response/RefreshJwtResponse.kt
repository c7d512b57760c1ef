/*
 * Gson model of a token-refresh reply: status and version strings, plus a nested object that
 * carries the JWT string.
 */
package app.net.response

import com.google.gson.annotations.SerializedName

data class RefreshJwtResponse(
    @SerializedName("status")
    val status: String?,

    @SerializedName("version")
    val version: String?,

    @SerializedName("data")
    val data: Data?
) {
    data class Data(
        @SerializedName("jwtToken")
        val jwtToken: String?
    ) {
        companion object {
            val EMPTY = Data("")
        }
    }
}

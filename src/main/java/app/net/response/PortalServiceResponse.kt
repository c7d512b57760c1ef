/*
 * Gson model of one portal service's availability and URL; DEFAULT marks the service unavailable
 * with an empty URL.
 */
package app.net.response

import com.google.gson.annotations.SerializedName

data class PortalServiceResponse(
    @field:SerializedName(value = "isServiceAvailable")
    val isServiceAvailable: Boolean?,
    @field:SerializedName(value = "url")
    val url: String?
) {
    companion object {
        val DEFAULT = PortalServiceResponse(false, "")
    }
}

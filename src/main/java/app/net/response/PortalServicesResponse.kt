/*
 * Gson model of a response carrying five optional service entries, each mapped from its own JSON
 * key. EMPTY gives an instance with all five entries null.
 */
package app.net.response

import com.google.gson.annotations.SerializedName

data class PortalServicesResponse(
    @SerializedName("sendSMS")
    val sendSmsService: PortalServiceResponse?,

    @SerializedName("verifyPortal")
    val verifyPortalService: PortalServiceResponse?,

    @SerializedName("epicService")
    val epicService: PortalServiceResponse?,

    @SerializedName("closedCaption")
    val ccService: PortalServiceResponse?,

    @SerializedName("eventServer")
    val eventService: PortalServiceResponse?
) {
    companion object {
        val EMPTY = PortalServicesResponse(null, null, null, null, null)
    }
}

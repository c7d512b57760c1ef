/*
 * Gson model holding one availability-and-URL entry for each named portal service: SMS sending,
 * portal verification, epic, closed captions and event server.
 */
package com.mibevo.neomobile.bl.api.mibevo.portal_api.model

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
        /**
         * Every service is null here, not PortalServiceResponse.DEFAULT, so each field needs a
         * null check.
         */
        val DEFAULT = PortalServicesResponse(null, null, null, null, null)
    }
}

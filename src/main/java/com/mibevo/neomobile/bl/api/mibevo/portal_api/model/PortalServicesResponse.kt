package com.mibevo.neomobile.bl.api.mibevo.portal_api.model

import wb.b_2

data class PortalServicesResponse(
    @b_2("sendSMS")
    val sendSmsService: PortalServiceResponse?,
    @b_2("verifyPortal")
    val verifyPortalService: PortalServiceResponse?,
    @b_2("epicService")
    val epicService: PortalServiceResponse?,
    @b_2("closedCaption")
    val ccService: PortalServiceResponse?,
    @b_2("eventServer")
    val eventService: PortalServiceResponse?
) {
    companion object {
        /**
         * In this fallback every service is null, so callers must handle null entries.
         */
        val DEFAULT = PortalServicesResponse(null, null, null, null, null)
    }
}

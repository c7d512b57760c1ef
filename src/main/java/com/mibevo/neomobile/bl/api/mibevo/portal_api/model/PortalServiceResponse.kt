package com.mibevo.neomobile.bl.api.mibevo.portal_api.model

import wb.b_2

data class PortalServiceResponse(
    @b_2("isServiceAvailable")
    val isServiceAvailable: Boolean?,
    @b_2("url")
    val url: String?
) {

    companion object {
        /**
         * This fallback marks the service as unavailable and gives it an empty url.
         */
        val DEFAULT = PortalServiceResponse(false, "")
    }
}

/*
 * Gson model of one portal service: whether it is available and its URL; DEFAULT is unavailable
 * with an empty URL.
 */
package com.mibevo.neomobile.bl.api.mibevo.portal_api.model

import com.google.gson.annotations.SerializedName

data class PortalServiceResponse(
    @SerializedName("isServiceAvailable")
    val isServiceAvailable: Boolean?,
    @SerializedName("url")
    val url: String?
) {

    companion object {
        val DEFAULT = PortalServiceResponse(false, "")
    }
}

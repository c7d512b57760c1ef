/*
 * Gson model of a JWT refresh reply: status and version strings and a data block carrying the new
 * token.
 */
package com.mibevo.neomobile.bl.api.mibevo.portal_api.model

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
            val DEFAULT = Data("")
        }
    }

    companion object {
        /**
         * Empty strings throughout, with data non-null and its jwtToken empty.
         */
        val DEFAULT = RefreshJwtResponse(status = "", version = "", data = Data.DEFAULT)
    }
}

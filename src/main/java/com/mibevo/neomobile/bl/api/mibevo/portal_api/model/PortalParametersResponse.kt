/*
 * Gson model of a portal parameters reply: status and version strings plus a data block that
 * splits key/value elements into registered and unregistered lists.
 */
package com.mibevo.neomobile.bl.api.mibevo.portal_api.model

import com.google.gson.annotations.SerializedName

data class PortalParametersResponse(
    @SerializedName("status")
    val status: String?,
    @SerializedName("version")
    val version: String?,
    @SerializedName("data")
    val data: Data?
) {
    data class Data(
        @SerializedName("registered")
        val registered: List<Element>? = emptyList(),
        @SerializedName("unregistered")
        val unregistered: List<Element>? = emptyList()
    ) {

        companion object {
            /**
             * Both lists empty rather than null.
             */
            val DEFAULT = Data(registered = emptyList(), unregistered = emptyList())
        }
    }

    data class Element(
        @SerializedName("key")
        val key: String?,
        @SerializedName("value")
        val value: String?
    )

    companion object {
        /**
         * Empty status and version with Data.DEFAULT, so data and both of its lists are non-null.
         */
        val DEFAULT = PortalParametersResponse(status = "", version = "", data = Data.DEFAULT)
    }
}

package com.mibevo.neomobile.bl.api.mibevo.portal_api.model

import wb.b_2

data class PortalParametersResponse(
    @b_2("status")
    val status: String?,
    @b_2("version")
    val version: String?,
    @b_2("data")
    val data: Data?
) {
    data class Data(
        @b_2("registered")
        val registered: List<Element>? = emptyList(),
        @b_2("unregistered")
        val unregistered: List<Element>? = emptyList()
    ) {

        companion object {
            val DEFAULT = Data(registered = emptyList(), unregistered = emptyList())
        }
    }

    data class Element(
        @b_2("key")
        val key: String?,
        @b_2("value")
        val value: String?
    )

    companion object {
        /**
         * This fallback holds empty strings and empty lists rather than nulls.
         */
        val DEFAULT = PortalParametersResponse(status = "", version = "", data = Data.DEFAULT)
    }
}

package com.mibevo.neomobile.bl.api.mibevo.portal_api.model

import wb.b_2

data class RefreshJwtResponse(
    @b_2("status")
    val status: String?,
    @b_2("version")
    val version: String?,
    @b_2("data")
    val data: Data?
) {
    data class Data(
        @b_2("jwtToken")
        val jwtToken: String?
    ) {
        companion object {
            val DEFAULT = Data("")
        }
    }

    companion object {
        /**
         * This fallback holds an empty token string rather than null, so check for emptiness too.
         */
        val DEFAULT = RefreshJwtResponse(status = "", version = "", data = Data.DEFAULT)
    }
}

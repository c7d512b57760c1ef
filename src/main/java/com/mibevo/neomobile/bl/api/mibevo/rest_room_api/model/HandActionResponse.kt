package com.mibevo.neomobile.bl.api.mibevo.rest_room_api.model

import wb.b_2

/**
 * Only handRaised is nullable; version, status and data are declared non-null.
 */
data class HandActionResponse(
    @b_2("version")
    val version: String,
    @b_2("status")
    val status: String,
    @b_2("data")
    val data: Data
) {
    data class Data(
        @b_2("handRaised")
        val handRaised: Boolean?,
    )
}

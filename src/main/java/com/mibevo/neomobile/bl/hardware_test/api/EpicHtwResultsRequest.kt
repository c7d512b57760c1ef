package com.mibevo.neomobile.bl.hardware_test.api

import wb.b_2

/**
 * Every field is nullable, so status, token and tenant URL may each be omitted.
 */
data class EpicHtwResultsRequest(
    @b_2("hardwareTestStatus")
    val status: Int?,
    @b_2("token")
    val token: String?,
    @b_2("tenantUrl")
    val tenantUrl: String?
)

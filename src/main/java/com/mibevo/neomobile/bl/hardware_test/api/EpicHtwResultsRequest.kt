/*
 * Gson request body carrying an integer hardware test status, a token and a tenant URL.
 */
package com.mibevo.neomobile.bl.hardware_test.api

import com.google.gson.annotations.SerializedName

data class EpicHtwResultsRequest(
    @SerializedName("hardwareTestStatus")
    val status: Int?,
    @SerializedName("token")
    val token: String?,
    @SerializedName("tenantUrl")
    val tenantUrl: String?
)

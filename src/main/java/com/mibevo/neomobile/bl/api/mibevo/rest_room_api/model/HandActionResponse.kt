/*
 * Gson model of a hand action reply; version, status and data have non-null types, while
 * handRaised may be null.
 */
package com.mibevo.neomobile.bl.api.mibevo.rest_room_api.model

import com.google.gson.annotations.SerializedName

data class HandActionResponse(
    @SerializedName("version")
    val version: String,
    @SerializedName("status")
    val status: String,
    @SerializedName("data")
    val data: Data
) {
    data class Data(
        @SerializedName("handRaised")
        val handRaised: Boolean?,
    )
}

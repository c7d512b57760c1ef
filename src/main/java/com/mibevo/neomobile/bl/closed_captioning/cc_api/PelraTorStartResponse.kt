/*
 * Holds a Gson-deserialized start response in which only data is publicly readable, so callers
 * reach the subscription token and server URL through Data's getter methods; version, status and
 * error stay private.
 */
package com.mibevo.neomobile.bl.closed_captioning.cc_api

import com.google.gson.annotations.SerializedName

data class PelraTorStartResponse(
    @SerializedName("version") private val version: String?,
    @SerializedName("status") private val status: String?,
    @SerializedName("data") val data: Data?,
    @SerializedName("error") private val error: Error?
) {
    data class Data(
        @SerializedName("subscriptionToken") private val subscriptionToken: String?,
        @SerializedName("natsServerUrl") private val natsServerUrl: String?
    ) {
        /**
         * Returns null when the JSON lacks subscriptionToken, so callers must check it before use.
         */
        fun getSubscriptionTokenValue() = subscriptionToken
        fun getNatsServerUrlValue() = natsServerUrl
    }

    data class Error(
        @SerializedName("message") private val message: String?
    )
}

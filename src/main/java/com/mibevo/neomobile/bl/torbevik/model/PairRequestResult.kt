/*
 * Gson model for a pairing reply, holding a pairing code and an application server URL.
 */
package com.mibevo.neomobile.bl.torbevik.model

import com.google.gson.annotations.SerializedName

data class PairRequestResult(
    @SerializedName("pairingCode") val pairingCode: String = "",
    @SerializedName("applicationServerUrl") val applicationServerUrl: String = ""
)

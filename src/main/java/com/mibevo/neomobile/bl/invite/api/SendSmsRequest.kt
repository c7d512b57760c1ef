/*
 * Gson request body for an SMS: message text, a list of recipients and a portal value, each
 * nullable.
 */
package com.mibevo.neomobile.bl.invite.api

import com.google.gson.annotations.SerializedName

data class SendSmsRequest(
    @SerializedName("body")
    val body: String?,
    @SerializedName("to")
    val to: List<String>?,
    @SerializedName("portal")
    val portal: String?
)

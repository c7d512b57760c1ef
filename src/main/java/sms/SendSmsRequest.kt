/*
 * JSON body for a send-SMS call, with Gson field names fixed by annotations.
 */
package sms

import com.google.gson.annotations.SerializedName

internal data class SendSmsRequest(
    @SerializedName("body") val body: String?,
    @SerializedName("to") val to: List<String>?,
    @SerializedName("portal") val portal: String?
)

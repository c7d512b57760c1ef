/*
 * Gson result of a pairing request, holding a pairing code and an application server URL.
 */
package app.device.model

import com.google.gson.annotations.SerializedName

data class PairRequestResult(
    @SerializedName("pairingCode") private val pairingCode: String = "",
    @SerializedName("applicationServerUrl") private val applicationServerUrl: String = ""
)

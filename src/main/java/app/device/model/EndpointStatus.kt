/*
 * Endpoint state that Gson fills from the listed JSON keys. Every field defaults to an empty
 * string or false, and only the paired flag has a public getter.
 */
package app.device.model

import com.google.gson.annotations.SerializedName

data class EndpointStatus(
    @SerializedName("identifier") private val identifier: String = "",
    @SerializedName("description") private val description: String = "",
    @SerializedName("isActive") private val active: Boolean = false,
    @SerializedName("isPaired") private val paired: Boolean = false,
    @SerializedName("isDeviceOnline") private val deviceOnline: Boolean = false
) {
    fun getPaired(): Boolean = paired
}

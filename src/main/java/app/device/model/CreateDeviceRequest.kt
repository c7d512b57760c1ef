/*
 * Gson request body that carries only the device identifier.
 */
package app.device.model

import com.google.gson.annotations.SerializedName

data class CreateDeviceRequest(
    @SerializedName("identifier") private val identifier: String
)

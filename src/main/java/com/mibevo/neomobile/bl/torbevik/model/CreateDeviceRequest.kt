/*
 * Gson request body sending a single device identifier to create a device.
 */
package com.mibevo.neomobile.bl.torbevik.model

import com.google.gson.annotations.SerializedName

data class CreateDeviceRequest(
    @SerializedName("identifier") val identifier: String
)

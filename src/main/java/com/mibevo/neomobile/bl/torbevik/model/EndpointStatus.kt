/*
 * Gson model of an endpoint's status; the Kotlin names drop the JSON "is" prefix, so isActive maps
 * to active.
 */
package com.mibevo.neomobile.bl.torbevik.model

import com.google.gson.annotations.SerializedName

data class EndpointStatus(
    @SerializedName("identifier") val identifier: String = "",
    @SerializedName("description") val description: String = "",
    @SerializedName("isActive") val active: Boolean = false,
    @SerializedName("isPaired") val paired: Boolean = false,
    @SerializedName("isDeviceOnline") val deviceOnline: Boolean = false,
)

package com.mibevo.neomobile.bl.torbevik.model

import wb.b_2

/**
 * The defaults describe an inactive, unpaired, offline endpoint with empty strings.
 */
data class EndpointStatus(
    @b_2("identifier") val identifier: String = "",
    @b_2("description") val description: String = "",
    @b_2("isActive") val active: Boolean = false,
    @b_2("isPaired") val paired: Boolean = false,
    @b_2("isDeviceOnline") val deviceOnline: Boolean = false,
)

package com.mibevo.neomobile.bl.torbevik.model

import wb.b_2

/**
 * Identifier is non-null, so a device cannot be requested without one.
 */
data class CreateDeviceRequest(
    @b_2("identifier") val identifier: String
)

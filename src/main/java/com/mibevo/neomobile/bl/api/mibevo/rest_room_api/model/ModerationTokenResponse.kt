package com.mibevo.neomobile.bl.api.mibevo.rest_room_api.model

import wb.b_2

/**
 * The map itself may be null, which differs from an empty map.
 */
data class ModerationTokenResponse(
    @b_2("subscriptionTokens")
    val subscriptionTokens: HashMap<String, String>?
)

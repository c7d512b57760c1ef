package com.mibevo.neomobile.bl.api.mibevo.rest_room_api.model

import wb.b_2

/**
 * Scopes must be a list, possibly empty, because the type forbids null.
 */
data class ModerationRequest(
    @b_2("scopes")
    val scopes: List<String>
)

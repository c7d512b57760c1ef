/*
 * Request body listing moderation scopes, serialized by Gson under "scopes".
 */
package com.mibevo.neomobile.bl.api.mibevo.rest_room_api.model

import com.google.gson.annotations.SerializedName

data class ModerationRequest(
    @SerializedName("scopes")
    val scopes: List<String>
)

/*
 * Reply mapping string keys to subscription tokens; the whole map may be null.
 */
package com.mibevo.neomobile.bl.api.mibevo.rest_room_api.model

import com.google.gson.annotations.SerializedName

data class ModerationTokenResponse(
    @SerializedName("subscriptionTokens")
    val subscriptionTokens: HashMap<String, String>?
)

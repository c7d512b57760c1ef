/*
 * Gson model of one breakout room: its id, the id of its main room, display name, extension number
 * and moderator PIN, all nullable.
 */
package com.mibevo.neomobile.bl.api.mibevo.rest_room_api.model

import com.google.gson.annotations.SerializedName

data class BreakoutRoomResponse(
    @SerializedName("roomId")
    val roomId: String?,
    @SerializedName("mainRoomId")
    val mainRoomId: String?,
    @SerializedName("displayName")
    val displayName: String?,
    @SerializedName("extensionNumber")
    val extensionNumber: String?,
    @SerializedName("moderatorPin")
    val moderatorPin: String?
)

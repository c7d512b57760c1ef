/*
 * Gson model of a room parameters reply: status, version and a data block whose breakoutRooms list
 * holds BreakoutRoomResponse entries, each level nullable.
 */
package com.mibevo.neomobile.bl.api.mibevo.rest_room_api.model

import com.google.gson.annotations.SerializedName

data class RoomParametersResponse(
    @SerializedName("status")
    val status: String?,
    @SerializedName("version")
    val version: String?,
    @SerializedName("data")
    val data: RoomParameters?
) {
    data class RoomParameters(
        @SerializedName("breakoutRooms")
        val breakoutRooms: List<BreakoutRoomResponse>?
    )
}

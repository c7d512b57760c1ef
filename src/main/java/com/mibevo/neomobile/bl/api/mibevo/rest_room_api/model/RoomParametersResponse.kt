package com.mibevo.neomobile.bl.api.mibevo.rest_room_api.model

import wb.b_2

/**
 * Both data and its breakoutRooms list may be null, so check each.
 */
data class RoomParametersResponse(
    @b_2("status")
    val status: String?,
    @b_2("version")
    val version: String?,
    @b_2("data")
    val data: RoomParameters?
) {
    data class RoomParameters(
        @b_2("breakoutRooms")
        val breakoutRooms: List<BreakoutRoomResponse>?
    )
}

package com.mibevo.neomobile.bl.api.mibevo.rest_room_api.model

import wb.b_2

/**
 * Every field is nullable, so any of them may be absent.
 */
data class BreakoutRoomResponse(
    @b_2("roomId")
    val roomId: String?,
    @b_2("mainRoomId")
    val mainRoomId: String?,
    @b_2("displayName")
    val displayName: String?,
    @b_2("extensionNumber")
    val extensionNumber: String?,
    @b_2("moderatorPin")
    val moderatorPin: String?
)

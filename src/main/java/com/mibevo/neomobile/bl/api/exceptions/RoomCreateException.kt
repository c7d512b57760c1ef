/*
 * Keeps the room-create result as a property, its string form as message.
 */
package com.mibevo.neomobile.bl.api.exceptions

import com.mibevo.MibevoClient.Endpoint.User

class RoomCreateException(val result: User.UserRoomCreateResult?) : MibevoSdkException(result.toString())

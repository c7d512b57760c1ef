/*
 * The message is the room-delete result's string form, or "null"; the result isn't stored.
 */
package com.mibevo.neomobile.bl.api.exceptions

import com.mibevo.MibevoClient.Endpoint.Room

class RoomDeleteException(result: Room.RoomDeleteResult?) : MibevoSdkException(result.toString())

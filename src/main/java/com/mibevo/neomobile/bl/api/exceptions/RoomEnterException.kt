package com.mibevo.neomobile.bl.api.exceptions

import com.mibevo.MibevoClient.Endpoint.Room

/**
 * The message is the string form of the result, or "null" when no result is passed.
 */
class RoomEnterException(result: Room.RoomEnterResult?) : MibevoSdkException(result.toString())

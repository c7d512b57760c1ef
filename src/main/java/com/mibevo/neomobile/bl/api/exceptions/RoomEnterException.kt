package com.mibevo.neomobile.bl.api.exceptions

import com.mibevo.MibevoClient.Endpoint.Room

/**
 * The message is always the string "null", whatever result is passed.
 */
class RoomEnterException(result: Room.RoomEnterResult?) : MibevoSdkException(null.toString())

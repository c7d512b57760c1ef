/*
 * The message is the room-enter result's string form; the result itself is not stored.
 */
package com.mibevo.neomobile.bl.api.exceptions

import com.mibevo.MibevoClient.Endpoint.Room

class RoomAcceptIncomingException(result: Room.RoomEnterResult?) : MibevoSdkException(result.toString())

/*
 * Only the string form of the room-properties result is kept, as the message.
 */
package com.mibevo.neomobile.bl.api.exceptions

import com.mibevo.MibevoClient.Endpoint.Room

class RoomGetPropertiesException(result: Room.RoomGetPropertiesResult?) : MibevoSdkException(result.toString())

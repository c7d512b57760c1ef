/*
 * Immutable event value pairing an SdkRoomApi and a MibevoContact with a message string.
 */
package app.events2

import app.mibevo.MibevoContact
import app.mibevo.sdk.SdkRoomApi

data class RoomCreatedByInviteEvent(
    val api: SdkRoomApi,
    val contact: MibevoContact,
    val message: String
)

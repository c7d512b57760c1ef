package app.events2

import app.model.Contact
import app.sdk.SdkRoomApi

/**
 * Data class, so equals and hashCode compare api, contact and message together.
 */
data class RoomCreatedByInviteEvent(
    val api: SdkRoomApi,
    val contact: Contact,
    val message: String
)

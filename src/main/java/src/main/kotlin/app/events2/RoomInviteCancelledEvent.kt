package app.events2

import app.model.Room

/**
 * Data class; two events with equal room and message compare equal.
 */
data class RoomInviteCancelledEvent(val room : Room, val message: String)

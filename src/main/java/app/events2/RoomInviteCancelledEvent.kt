/*
 * Event value holding a MibevoRoom and a message, and data-class equality compares both.
 */
package app.events2

import app.mibevo.MibevoRoom

data class RoomInviteCancelledEvent(val room : MibevoRoom, val message: String)

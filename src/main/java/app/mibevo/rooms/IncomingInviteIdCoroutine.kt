/*
 * Yields the room API carried by a room-created-by-invite event.
 */
package app.mibevo.rooms

import app.events2.RoomCreatedByInviteEvent

internal class IncomingInviteIdCoroutine(private val event: RoomCreatedByInviteEvent) {
    suspend operator fun invoke() = event.api
}

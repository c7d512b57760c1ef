/*
 * Joins a room while pendingState shows progress. Legacy rooms go through prepare, and other rooms
 * go through migrate with the moderation PIN as access token. The finally block clears progress
 * even when the call throws.
 */
package app.moderation2

import app.utils.toAccessToken
import app.utils.ProgressToggle
import app.mibevo.ConferenceRoomType
import app.mibevo.MibevoRoom

internal suspend fun RoomDetailsViewModel.joinRoomInner(room: MibevoRoom) {
    val toggle = ProgressToggle(0, pendingState)
    toggle.setInProgress(true)
    try {
        if (room.type == ConferenceRoomType.Legacy) {
            conferenceManager.prepare(room)
        } else {
            conferenceManager.migrate(room, moderationPin.value.toAccessToken())
        }
    } finally {
        toggle.setInProgress(false)
    }
}

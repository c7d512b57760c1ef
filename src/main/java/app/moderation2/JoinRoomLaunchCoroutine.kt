/*
 * Runs joinRoomInner for the room inside navigationManager.lockNavigation.
 */
package app.moderation2

import app.mibevo.MibevoRoom

internal suspend fun RoomDetailsViewModel.joinRoomLaunch(room: MibevoRoom) {
    navigationManager.lockNavigation { joinRoomInner(room) }
}

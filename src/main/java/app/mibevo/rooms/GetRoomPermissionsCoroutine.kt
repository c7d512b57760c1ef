/*
 * Works out the current user's owner, admin and moderator flags for a room from its fetched
 * properties.
 */
package app.mibevo.rooms

import app.utils.LogLevel2
import app.mibevo.RoomPermissions
import app.logging.log

internal class GetRoomPermissionsCoroutine(private val roomsManager: RoomsManager, private val id: String) {
    suspend operator fun invoke(): RoomPermissions {
        log(RoomsManager.Companion, LogLevel2.Debug, "hasModeratorPermissions: id = $id")
        val session = roomsManager.session.statusFlow.value.userId
        val properties = roomsManager.getRoomProperties(id)
        // With no owners listed, a sole administrator counts as owner: administrators [u] with
        // user u gives true, [u, v] gives false.
        val isOwner = when {
            properties.owners.isNotEmpty() -> session in properties.owners
            else -> properties.administrators.size == 1 && properties.administrators.contains(session)
        }
        return RoomPermissions(
            owner = isOwner,
            admin = properties.administrators.contains(session),
            moderator = properties.moderators.contains(session)
        )
    }
}

package app.mibevo.rooms

import app.utils.LogLevel
import app.mibevo.RoomPermissions
import logging.log

internal class TrackRoomPermissionsCoroutine(private val id: String) {
    /**
     * Only logs the id and permissions at debug level; nothing is stored.
     */
    suspend operator fun invoke(permissions: RoomPermissions) {
        log(RoomsManager.Companion, LogLevel.Debug, "trackRoomPermissions: id = $id, permissions = $permissions")
    }
}

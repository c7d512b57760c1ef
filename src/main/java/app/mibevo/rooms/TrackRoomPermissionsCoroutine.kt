/*
 * Only logs the room id and the permissions at debug level; nothing is stored, compared or
 * returned.
 */
package app.mibevo.rooms

import app.utils.LogLevel2
import app.mibevo.RoomPermissions
import app.logging.log

internal class TrackRoomPermissionsCoroutine(private val id: String) {
    suspend operator fun invoke(permissions: RoomPermissions) {
        log(RoomsManager.Companion, LogLevel2.Debug, "trackRoomPermissions: id = $id, permissions = $permissions")
    }
}

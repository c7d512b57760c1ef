/*
 * Writes a debug log line, tagged with MibevoConferenceManager, for each RoomPermissions value
 * passed in.
 */
package app.mibevo.rooms

import app.mibevo.RoomPermissions
import app.logging.log
import app.utils.LogLevel2

internal class LogRoomPermissions {
    suspend operator fun invoke(permissions: RoomPermissions) {
        log(MibevoConferenceManager, LogLevel2.Debug, "trackRoomPermissions: permissions = $permissions")
    }
}

/*
 * Creates a new scheduled room and returns its properties, adding a random-digit PIN first when
 * the portal setting requires one.
 */
package app.meetings

import android.util.Log
import app.logging.Logger2
import app.room.join.RoomEntry
import app.utils.LogLevel2
import app.utils.toAccessToken
import app.mibevo.MibevoRoomProperties
import com.mibevo.neomobile.bl.api.exceptions.RoomCreateException

internal class RoomPropertiesForScheduledRoom(private val manager: MeetingsManager) {

    suspend operator fun invoke(): MibevoRoomProperties {
        Logger2.log(MeetingsManager, LogLevel2.Debug, "getRoomPropertiesForScheduledRoom")
        return try {
            val newRoom = manager.roomsManager.createRoom(RoomEntry.Scheduled())
            // Read once per call; when true the room is made password protected before its
            // properties are returned.
            val pinRequired = manager.settings.portalKeySync.meetingsAddRoomPin.value
            var roomPropsForScheduled = manager.roomsManager.getRoomProperties(newRoom.id, true)
            if (pinRequired) {

                Logger2.log(MeetingsManager, LogLevel2.Debug, "getRoomPropertiesForScheduledRoom: requiresPin")
                // Only the PIN-related properties change; everything else keeps the room's values
                roomPropsForScheduled = roomPropsForScheduled.copy(
                    hasPassword = true,
                    isPasswordProtected = true,
                    password = manager.randomDigits().toAccessToken()
                )

                // The PIN properties are written to the room, then read back so the caller gets
                // the stored values rather than the local copy.
                manager.roomsManager.updateRoomProperties(newRoom.id, roomPropsForScheduled)

                manager.roomsManager.getRoomProperties(newRoom.id, true)
            } else {
                // Without a PIN requirement the first read is returned unchanged.
                roomPropsForScheduled
            }
        } catch (e: RoomCreateException) {
            Logger2.log(
                MeetingsManager,
                LogLevel2.Error,
                "getRoomPropertiesForScheduledRoom: scheduled room creation failed\n${e.message}\n${Log.getStackTraceString(e)}"
            )
            throw e
        }
    }
}

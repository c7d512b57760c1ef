/*
 * Looks up the room whose personal member is the current contact and returns its properties,
 * failing with a logged exception when no such room exists.
 */
package app.meetings

import android.util.Log
import app.logging.Logger2
import app.utils.LogLevel2
import app.mibevo.MibevoRoomProperties
import kotlinx.coroutines.flow.first

internal class RoomPropertiesForPersonalRoom(private val manager: MeetingsManager) {

    suspend operator fun invoke(): MibevoRoomProperties {
        Logger2.log(MeetingsManager, LogLevel2.Debug, "getRoomPropertiesForPersonalRoom")
        // The current contact's id is the first value of the contact flow; the first matching room
        // wins.
        val personalRoom =
            manager.roomsManager.getRooms().firstOrNull { it.hasPersonalMember(manager.contactsManager.getContactFlow().first().id) }

        val roomId = personalRoom?.id ?: run {
            val exception = Exception()
            Logger2.log(
                MeetingsManager,
                LogLevel2.Error,
                "Personal room not found\n${exception.message}\n${Log.getStackTraceString(exception)}"
            )
            throw exception
        }
        return manager.roomsManager.getRoomProperties(roomId, true)
    }
}

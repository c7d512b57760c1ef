/*
 * Toggles whether a room is members-only by re-reading its full properties, copying them with that
 * flag inverted, and writing them back through the rooms manager. Only the write is guarded. If it
 * fails, the message and stack trace are logged and a lock- or unlock-specific error event is
 * posted. The scope overload ignores its scope.
 */
package app.moderation2

import kotlinx.coroutines.CoroutineScope
import android.util.Log
import app.logging.log
import app.utils.LogLevel2
import app.utils.UiText
import app.mibevo.MibevoRoom
import com.mibevo.neomobile.R

class ToggleLockCoroutine(private val viewModel: RoomDetailsViewModel, val room: MibevoRoom) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = invoke()

    suspend operator fun invoke(){
        // Fetching the current properties is not covered by the error handling below
        val fullRoomDescription = viewModel.roomsManager.getRoomProperties(room.id, true)
        // The flip uses the constructor's room flag, not the fetched one. For example, false
        // becomes true while every other fetched value is kept.
        val properties = fullRoomDescription.copy(isMembersOnly = !room.properties.isMembersOnly)
        try {
            viewModel.roomsManager.updateRoomProperties(room.id, properties)
            viewModel.log(LogLevel2.Debug, "toggleLock: success")
        } catch (exception: Exception) { // NOSONAR
            viewModel.log(
                LogLevel2.Error,
                "toggleLock: failed" + "\n" + exception.message + "\n" + Log.getStackTraceString(exception)
            )
            // properties holds the attempted state, so true means locking failed and false means
            // unlocking failed.
            viewModel.events.value = RoomDetailsViewModel.RoomDetailsEvent.ShowError(if(properties.isMembersOnly) UiText.fromResource(R.string.ROOMDETAIL__owner_lock_failed_message) else UiText.fromResource(R.string.ROOMDETAIL__owner_unlock_failed_message))
        }
    }
}

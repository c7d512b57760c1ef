/*
 * Flips a room's favorite flag through the rooms manager's setEnabled. Success is logged at debug
 * level. Any exception is logged with its message and stack trace, then shown as a generic error
 * event.
 */
package app.moderation2

import android.util.Log
import app.logging.log
import app.utils.LogLevel2
import app.utils.UiText
import app.mibevo.MibevoRoom
import com.mibevo.neomobile.R

class ToggleFavoriteCoroutine(private val viewModel: RoomDetailsViewModel, private val room: MibevoRoom){
    suspend operator fun invoke(){
        try {
            // The new value comes from the room snapshot given to the constructor, so a room with
            // favorite true sends false.
            viewModel.roomsManager.setEnabled(room.id, !room.favorite)
            viewModel.log(LogLevel2.Debug, "toggleFavorite: success")
        } catch (exception: Exception) { // NOSONAR
            viewModel.log(
                LogLevel2.Error,
                "toggleFavorite: failed" + "\n" + exception.message + "\n" + Log.getStackTraceString(exception)
            )
            viewModel.events.value = RoomDetailsViewModel.RoomDetailsEvent.ShowError(UiText.fromResource(R.string.ERRORS__error))
        }
    }
}

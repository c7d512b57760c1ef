package app.moderation2

import android.util.Log
import app.logging.Logger2
import app.utils.LogLevel2
import app.utils.UiText.Companion.asText
import com.mibevo.neomobile.R
import kotlin.coroutines.cancellation.CancellationException

/**
 * Success is published only after deleteContact returns; cancellation propagates; any other exception is logged with its stack
 * trace and shown as a generic error, not its message.
 */
internal suspend fun RoomDeleteViewModel.deleteRoom() {
    try {
        roomsManager.deleteRoom(roomId)
        Logger2.log(this, LogLevel2.Debug, "delete: success")
        state.value = RoomDeleteViewModel.DeleteState.DeleteSuccess(roomId)
    } catch (e: CancellationException) {
        throw e
    } catch (e: Exception) {
        Logger2.log(this, LogLevel2.Error, "delete: failed\n${e.message}\n${Log.getStackTraceString(e)}")
        state.value = RoomDeleteViewModel.DeleteState.DeleteError(R.string.ERRORS__error.asText())
    }
}

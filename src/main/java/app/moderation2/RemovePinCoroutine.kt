package app.moderation2

import android.util.Log
import app.logging.Logger2
import app.moderation2.RoomChangeModerationPinViewModel.State
import app.utils.LogLevel2
import app.utils.UiText
import com.mibevo.neomobile.R
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope

/**
 * Removes the room's moderator PIN first, then refreshes the room, reporting the outcome through
 * state.
 */
suspend fun RoomChangeModerationPinViewModel.removePinCoroutine() {
    try {
        moderationManager.removeModerationPin(roomId)
        // Re-reads the room's properties, so the stored room shows the new moderator PIN state.
        roomsManager.getRoomProperties(roomId, true)
        Logger2.log(this, LogLevel2.Debug, "saveModeratorPin: success")
        state.value = State.Saved
    } catch (exc: Exception) {
        Logger2.log(
            this, LogLevel2.Error, StringBuilder("saveModeratorPin: failed").append('\n').append(exc.message).append('\n')
                .append(Log.getStackTraceString(exc))
                .toString()
        )
        state.value = State.Error(UiText.fromResource(R.string.ERRORS__error))
    }
}

/**
 * Launched by the Remove button of the remove-PIN confirmation.
 */
class RemovePinCoroutine(
    completion: Continuation<Any?>?,
    private val viewModel: RoomChangeModerationPinViewModel,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        viewModel.removePinCoroutine()
    }
}

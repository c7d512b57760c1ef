/*
 * Sets the entered PIN as the room's moderator PIN, refreshes the room's properties, then posts
 * Saved to state. Any exception is logged with its stack trace and posts a generic error instead.
 */
package app.moderation2

import android.util.Log
import app.logging.Logger2
import app.moderation2.RoomChangeModerationPinViewModel.State
import app.utils.LogLevel2
import app.utils.UiText
import com.mibevo.neomobile.R
import app.utils.AccessToken

suspend fun RoomChangeModerationPinViewModel.savePinCoroutine(newPin: String) {
    try {
        val token = AccessToken(newPin)
        // If this throws, the refresh is skipped and state gets Error.
        moderationManager.setModerationPin(roomId, token)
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

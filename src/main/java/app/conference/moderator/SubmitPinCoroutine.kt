/*
 * Sends a moderator PIN for the view model's room and reports the result through its LiveData. If
 * the PIN is accepted it posts a Success event; if not, it sets a localized error message. The
 * message is cleared first, so an earlier error does not stay visible during a new attempt.
 */
package app.conference.moderator

import android.util.Log
import app.logging.Logger2
import app.utils.LogLevel2
import app.utils.UiText
import app.mibevo.RoleChangeResult
import com.mibevo.neomobile.R
import com.mibevo.neomobile.bl.api.exceptions.RoomRoleChangeException
import app.utils.AccessToken

internal suspend fun SwitchToModeratorViewModel.submitPinCoroutine(pin: String) {
	try {
		message.setValue(UiText.EMPTY)
		val token = AccessToken(pin)
		moderation.submitModerationPin(roomId, token)

		Logger2.log(this, LogLevel2.Debug, "submitModeratorPin: success")

		events.setValue(SwitchToModeratorViewModel.Event.Success)
	} catch (e: RoomRoleChangeException) {
		Logger2.log(this, LogLevel2.Error, "submitModeratorPin: failed\n${e.message}\n${Log.getStackTraceString(e)}")

		// Unauthorized maps to the wrong-PIN text and MiscRemoteError to the remote-error text,
		// and every other reason falls back to the local-error text.
		val errorText = when (e.reason) {
			RoleChangeResult.Unauthorized -> {
				UiText.fromResource(R.string.MODERATION__wrong_pin_error)
			}

			RoleChangeResult.MiscRemoteError -> {
				UiText.fromResource(R.string.ERRORS__remote_error)
			}

			else -> {
				UiText.fromResource(R.string.ERRORS__local_error)
			}
		}

		message.setValue(errorText)
	} catch (e: Exception) {
		// Any other exception from the try block shows the local-error text and is not logged.
		message.setValue(UiText.fromResource(R.string.ERRORS__local_error))
	}
}

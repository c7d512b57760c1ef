/*
 * Sends the current and new passwords from ChangePasswordViewModel to its auth manager and reports
 * the outcome through the same view model. An OK status emits on its events stream; any other
 * status puts an error text on the current-password field.
 */
package settings.password

import app.logging.Logger2
import app.mibevo.CloudStatus
import app.utils.LogLevel2
import app.utils.UiText
import com.mibevo.neomobile.R
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope

/**
 * Changes the password on the portal; launched by the change-password form's submit button.
 */
class SubmitPasswordBlock(
    completion: Continuation<Any?>?,
    private val viewModel: ChangePasswordViewModel,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // A null current or new password is sent as an empty string, not skipped.
        val status = viewModel.authManager.updatePassword(
            viewModel.currentPassword.value.orEmpty(),
            viewModel.newPassword.value.orEmpty()
        )
        Logger2.log(viewModel, LogLevel2.Debug, "submitPassword: status = $status")
        if (status == CloudStatus.OK) {
            viewModel.events.value = Unit
        } else {
            // Every status other than OK gets the same generic error text.
            viewModel.currentPasswordError.value = UiText.fromResource(R.string.ERRORS__error)
        }
    }
}

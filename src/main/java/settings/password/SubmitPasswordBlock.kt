package settings.password

import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope

/**
 * Sends the password change; launched by the change-password form's submit button.
 */
class SubmitPasswordBlock(
    completion: Continuation<Any?>?,
    private val viewModel: ChangePasswordViewModel,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        viewModel.submitPassword()
    }
}

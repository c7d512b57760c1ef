package settings

import app.settings.SettingsViewModel
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope

/**
 * Logs the user out; launched by the settings' log-out button.
 */
class LogOutBlock(
    completion: Continuation<Any?>?,
    private val viewModel: SettingsViewModel,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        viewModel.authManager.logout(true)
    }
}

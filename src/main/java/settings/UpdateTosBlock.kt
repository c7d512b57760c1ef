package settings

import app.settings.SettingsViewModel
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope

/**
 * Opens the terms of service again; launched by the settings screen's terms button.
 */
class UpdateTosBlock(
    completion: Continuation<Any?>?,
    private val viewModel: SettingsViewModel,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        viewModel.updateTos()
    }
}

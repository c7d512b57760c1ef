package settings

import app.settings.SettingsViewModel
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope
import tos.TosResult

/**
 * Shows the portal's current terms of service again, even when they are already accepted;
 * launched by the settings' terms row.
 */
class UpdateTosBlock(
    completion: Continuation<Any?>?,
    private val viewModel: SettingsViewModel,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val portal = viewModel.authManager.statusFlow.value.portal
        val tos = viewModel.tosManager.checkTos(portal, update = true, showIfAccepted = true)
        viewModel.tosAccepted.value = tos is TosResult.Accepted
    }
}

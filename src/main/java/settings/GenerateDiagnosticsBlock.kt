package settings

import android.view.View
import app.settings.SettingsViewModel
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope

/**
 * Builds the diagnostics report and offers it through the share sheet; launched by the settings'
 * diagnostics row, whose view gives the context.
 */
class GenerateDiagnosticsBlock(
    completion: Continuation<Any?>?,
    private val viewModel: SettingsViewModel,
    private val view: View,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        viewModel.diagnosticsManager.sendReport(view.context)
    }
}

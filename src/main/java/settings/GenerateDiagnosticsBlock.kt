package settings

import android.view.View
import app.settings.SettingsViewModel
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope

/**
 * Collects the diagnostics logs and sends the report; launched by the settings screen's diagnostics button.
 */
class GenerateDiagnosticsBlock(
    completion: Continuation<Any?>?,
    private val viewModel: SettingsViewModel,
    private val view: View,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        viewModel.generateDiagnostics(view.context)
    }
}

/*
 * Sends a diagnostics report through the view model's diagnosticsManager, using the given Context.
 */
package elvafen

import android.content.Context

internal suspend fun ElvaFenViewModel.sendDiagnosticsLogsCoroutine(context: Context) {
    diagnosticsManager.sendReport(context)
}

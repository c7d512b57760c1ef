/*
 * Collects capture states for as long as the flow runs, passing each one to
 * ConnectionStateCollector so the view model tracks capture readiness.
 */
package app.incall

import app.capture2.CaptureState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow

/**
* Capture state updates.
*/
internal class ConnectionStateLauncher(
    private val flow: Flow<CaptureState>,
    private val viewModel: InCallViewModel,
) {
    suspend fun run(scope: CoroutineScope) {
        flow.collect(ConnectionStateCollector(scope, viewModel))
    }
}

/*
 * Switches on an upstream Boolean: false emits one false, and true forwards the cellular-only flow
 * built from the settings store's available connection types.
 */
package app.mibevo.media

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flowOf

internal class CellularFlatMapContinuation(
    private val manager: MibevoConferenceMediaManager,
) {
    suspend fun invoke(collector: FlowCollector<Boolean>, upstream: Boolean) {
        val flow = if (!upstream) {
            flowOf(false)
        } else {
            val connectionTypes = manager.settingsStore.observeAvailableTypes()
            CellularConnectionFlow(connectionTypes)
        }

        // emitAll suspends here until the chosen flow completes.
        collector.emitAll(flow)
    }
}

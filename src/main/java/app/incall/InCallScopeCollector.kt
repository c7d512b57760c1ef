package app.incall

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow

/**
 * One DisplayModeCollector receives every emitted flag; suspends until the flow completes.
 */
class InCallScopeCollector(private val flow: Flow<Boolean>, private val viewModel: InCallViewModel) {
    suspend fun collect(scope: CoroutineScope) {
        flow.collect(DisplayModeCollector(scope, viewModel))
    }
}

/*
 * Routes each caption state from the flow into one CaptionStateSink; collect suspends until the
 * flow completes.
 */
package app.incall

import pelrator.CaptionState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow

class CaptionStateCollector(val flow: Flow<CaptionState>, private val viewModel: InCallViewModel) {
    suspend fun collect(scope: CoroutineScope) {
        flow.collect(CaptionStateSink(scope, viewModel))
    }
}

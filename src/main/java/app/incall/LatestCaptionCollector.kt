/*
 * Runs the handler for each string through mapLatest, cancelling a still-running handler when a
 * newer value arrives; collect suspends until the flow completes.
 */
package app.incall

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.mapLatest

class LatestCaptionCollector(private val flow: Flow<String>, private val viewModel: InCallViewModel) {
    suspend fun collect() {
        flow.mapLatest(CaptionValueHandler(viewModel)::handle).collect()
    }
}

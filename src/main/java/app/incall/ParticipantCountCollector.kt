/*
 * Routes every participant list from the flow into one ParticipantCountSink; collect suspends
 * until the flow completes.
 */
package app.incall

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow

class ParticipantCountCollector(val flow: Flow<List<*>>, private val viewModel: InCallViewModel) {
    suspend fun collect(scope: CoroutineScope) {
        flow.collect(ParticipantCountSink(scope, viewModel))
    }
}

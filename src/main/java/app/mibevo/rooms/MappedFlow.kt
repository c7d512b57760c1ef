/*
 * Exposes a Conference flow as a flow of its states.
 */
package app.mibevo.rooms

import app.mibevo.Conference
import app.mibevo.ConferenceState
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class MappedFlow(private val upstream: Flow<Conference>) : Flow<ConferenceState> {
    /**
     * Each collect starts a fresh upstream collection, wrapping the collector in
     * MappedFlowCollector.
     */
    override suspend fun collect(collector: FlowCollector<ConferenceState>) = upstream.collect(MappedFlowCollector(collector))
}

/*
 * Adapts a collector of conference states so it can take whole Conference values, forwarding only
 * each one's state.
 */
package app.mibevo.media

import kotlinx.coroutines.flow.FlowCollector
import app.mibevo.Conference
import app.mibevo.ConferenceState

internal class MappedStateCollector(
    private val downstream: FlowCollector<ConferenceState>,
) : FlowCollector<Conference> {
    override suspend fun emit(value: Conference) {
        downstream.emit(value.state)
    }
}

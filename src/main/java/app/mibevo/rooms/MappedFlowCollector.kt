/*
 * Forwards only the state of each Conference to the wrapped collector.
 */
package app.mibevo.rooms

import app.mibevo.Conference
import app.mibevo.ConferenceState
import kotlinx.coroutines.flow.FlowCollector

internal class MappedFlowCollector(private val collector: FlowCollector<ConferenceState>) : FlowCollector<Conference> {
    override suspend fun emit(value: Conference) = collector.emit(value.state)
}

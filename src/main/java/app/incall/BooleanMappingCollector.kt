/*
 * Reduces each Conference to true when its state is ConferenceState.Joining and false for every
 * other state, forwarding one Boolean per conference.
 */
package app.incall

import app.mibevo.Conference
import app.mibevo.ConferenceState
import kotlinx.coroutines.flow.FlowCollector

internal class BooleanMappingCollector(
    private val downstream: FlowCollector<Boolean>,
) : FlowCollector<Conference> {
    override suspend fun emit(value: Conference) {
        downstream.emit(value.state is ConferenceState.Joining)
    }
}

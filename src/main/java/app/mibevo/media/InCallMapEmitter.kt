/*
 * Turns each Conference into true when its state is exactly InCall, or false for any other state,
 * and passes it downstream.
 */
package app.mibevo.media

import kotlinx.coroutines.flow.FlowCollector
import app.mibevo.Conference
import app.mibevo.ConferenceState

class InCallMapEmitter(
    private val collector: FlowCollector<Boolean>,
) : FlowCollector<Conference> {
    override suspend fun emit(value: Conference) {
        val inCall = value.state == ConferenceState.InCall
        collector.emit(inCall)
    }
}

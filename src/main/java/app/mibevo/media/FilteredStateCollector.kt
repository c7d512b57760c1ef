/*
 * Passes a Conference downstream only when its state is ConferenceState.InCall and drops every
 * other state; FilteredStateFlow wraps its collectors with it.
 */
package app.mibevo.media

import app.mibevo.Conference
import app.mibevo.ConferenceState
import kotlinx.coroutines.flow.FlowCollector

class FilteredStateCollector(private val collector: FlowCollector<Conference>) :
    FlowCollector<Conference> {
    override suspend fun emit(value: Conference) {
        val state = value.state
        if (state is ConferenceState.InCall)
            collector.emit(value)
    }

}

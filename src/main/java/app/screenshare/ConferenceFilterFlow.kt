package app.screenshare

import app.mibevo.Conference
import app.mibevo.ConferenceState
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class ConferenceFilterFlow(
    private val upstream: Flow<Conference>
) : Flow<Conference> {
    override suspend fun collect(collector: FlowCollector<Conference>) {
        upstream.collect(ConferenceFilterCollector(collector))
    }

    private class ConferenceFilterCollector(
        private val downstream: FlowCollector<Conference>
    ) : FlowCollector<Conference> {
        override suspend fun emit(value: Conference) {
            // Only conferences in the InCall state are dropped; a conference in any other state is
            // forwarded downstream as the same object.
            when (value.state) {
                ConferenceState.InCall -> Unit
                else -> downstream.emit(value)
            }
        }
    }
}

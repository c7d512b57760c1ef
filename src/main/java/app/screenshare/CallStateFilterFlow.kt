/*
 * Wraps a call-state flow and forwards only states other than Idle and Active, so downstream
 * collectors see just the remaining states.
 */
package app.screenshare

import app.systemstate.CallState
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class CallStateFilterFlow(
    private val upstream: Flow<CallState>
) : Flow<CallState> {
    override suspend fun collect(collector: FlowCollector<CallState>) {
        upstream.collect(CallStateFilterCollector(collector))
    }

    private class CallStateFilterCollector(
        private val downstream: FlowCollector<CallState>
    ) : FlowCollector<CallState> {
        override suspend fun emit(value: CallState) {
            when (value) {
                // For example, upstream Idle, X, Active yields only X downstream.
                CallState.Idle, CallState.Active -> Unit
                else -> downstream.emit(value)
            }
        }
    }
}

/*
 * Forwards only non-empty lists of remote window shares from the upstream flow. Empty lists are
 * dropped silently, so downstream collectors never receive one from this flow.
 */
package app.screenshare

import app.device.MibevoRemoteWindowShare
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class NonEmptyListFilterFlow(
    private val upstream: Flow<List<MibevoRemoteWindowShare>>
) : Flow<List<MibevoRemoteWindowShare>> {
    override suspend fun collect(collector: FlowCollector<List<MibevoRemoteWindowShare>>) {
        upstream.collect(NonEmptyListFilterCollector(collector))
    }

    private class NonEmptyListFilterCollector(
        private val downstream: FlowCollector<List<MibevoRemoteWindowShare>>
    ) : FlowCollector<List<MibevoRemoteWindowShare>> {
        override suspend fun emit(value: List<MibevoRemoteWindowShare>) {
            // For example, emissions [], [a], [] produce only [a].
            if (value.isNotEmpty()) {
                downstream.emit(value)
            }
        }
    }
}

/*
 * Turns a flow of MuteState into a flow of Booleans by wrapping the downstream collector, so each
 * upstream value is forwarded as its isMuted flag.
 */
package app.mibevo.media

import app.mibevo.MuteState
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class AudioOutMutedFlow(
    private val upstream: Flow<MuteState>,
) : Flow<Boolean> {
    override suspend fun collect(collector: FlowCollector<Boolean>) {
        // Each collect call builds a fresh wrapper and collects upstream again, so separate
        // collectors never share a subscription.
        val wrappedCollector = AudioOutMutedCollector(collector)
        upstream.collect(wrappedCollector)
    }

    internal class AudioOutMutedCollector(
        private val downstream: FlowCollector<Boolean>,
    ) : FlowCollector<MuteState> {
        override suspend fun emit(value: MuteState) {
            downstream.emit(value.isMuted)
        }
    }
}

/*
 * Wraps an upstream session flow as a cold Boolean flow: each call to collect subscribes to the
 * upstream anew and forwards one value per session emitted, true exactly when its state is
 * LoggedIn.
 */
package app.mibevo.rooms

import app.mibevo.LoginState
import app.mibevo.MibevoSession
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

// Maps each session to whether it is logged in
class ContactStateFlow(
    private val upstream: Flow<MibevoSession>,
): Flow<Boolean> {
    override suspend fun collect(
        collector: FlowCollector<Boolean>
    ) {
        // Nothing is buffered or deduplicated, so repeated equal states reach the downstream
        // collector as repeated values.
        upstream.collect(ContactStateCollector(
            downstream = collector,
        ))
    }

    private class ContactStateCollector(
        private val downstream: FlowCollector<Boolean>,
    ): FlowCollector<MibevoSession> {
        override suspend fun emit(
            value: MibevoSession
        ) {
            downstream.emit(
                value = value.state == LoginState.LoggedIn
            )
        }
    }
}

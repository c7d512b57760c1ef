/*
 * Cancels the scope passed as job when the call-state flow emits any value, logging a debug
 * message first. The emitted state is never inspected, so which states cancel depends on upstream
 * filtering.
 */
package app.screenshare

import app.systemstate.CallState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import app.logging.Logger2
import app.utils.LogLevel2

class CallStateCancelCollector(
    private val flow: Flow<CallState>,
    private val job: CoroutineScope
) {
    suspend fun collect(scope: CoroutineScope) {
        flow.collect(CallStateCancelListener(scope, job))
    }

    private class CallStateCancelListener(
        private val scope: CoroutineScope,
        private val job: CoroutineScope
    ) : FlowCollector<CallState> {
        override suspend fun emit(value: CallState) {
            Logger2.log(
                ScreenShareManager,
                LogLevel2.Debug,
                "doScreenShareSession: cancel, active phone call"
            )

            // A later emission calls cancel again on an already cancelled scope, which has no
            // further effect.
            job.cancel()
        }
    }
}

/*
 * Cancels the scope passed as job whenever the conference flow emits, logging a debug message
 * first. The conference value is ignored, so which conferences trigger cancellation depends
 * entirely on upstream filtering.
 */
package app.screenshare

import app.mibevo.Conference
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import app.logging.Logger2
import app.utils.LogLevel2

class ConferenceCancelCollector(
    private val flow: Flow<Conference>,
    private val job: CoroutineScope
) {
    suspend fun collect(scope: CoroutineScope) {
        flow.collect(ConferenceCancelListener(scope, job))
    }

    private class ConferenceCancelListener(
        private val scope: CoroutineScope,
        private val job: CoroutineScope
    ) : FlowCollector<Conference> {
        override suspend fun emit(value: Conference) {
            Logger2.log(
                ScreenShareManager,
                LogLevel2.Debug,
                "doScreenShareSession: cancel, no active conference"
            )

            // Cancelling the scope also cancels the children of its Job.
            job.cancel()
        }
    }
}

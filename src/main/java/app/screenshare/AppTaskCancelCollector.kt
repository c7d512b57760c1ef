/*
 * Cancels the scope passed as job whenever the unit flow emits, logging a debug message first;
 * collect suspends for as long as that flow is being collected.
 */
package app.screenshare

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import app.logging.Logger2
import app.utils.LogLevel2

class AppTaskCancelCollector(
    private val flow: Flow<Unit>,
    private val job: CoroutineScope
) {
    suspend fun collect(scope: CoroutineScope) {
        flow.collect(AppTaskCancelListener(scope, job))
    }

    private class AppTaskCancelListener(
        private val scope: CoroutineScope, private val job: CoroutineScope
    ) : FlowCollector<Unit> {
        override suspend fun emit(value: Unit) {
            Logger2.log(
                ScreenShareManager,
                LogLevel2.Debug,
                "doScreenShareSession: cancel, application task removed"
            )

            // CoroutineScope.cancel cancels the Job in the scope's context, and throws
            // IllegalStateException if that context holds no Job.
            job.cancel()
        }
    }
}

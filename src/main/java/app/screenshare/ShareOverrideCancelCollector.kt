/*
 * Cancels the scope passed as job when the window-share list flow emits, logging a debug message
 * first. The list contents are not examined, so an empty list also cancels.
 */
package app.screenshare

import app.device.MibevoRemoteWindowShare
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import app.logging.Logger2
import app.utils.LogLevel2

class ShareOverrideCancelCollector(
    private val flow: Flow<List<MibevoRemoteWindowShare>>,
    private val job: CoroutineScope
) {
    suspend fun collect(scope: CoroutineScope) {
        flow.collect(ShareOverrideCancelListener(scope, job))
    }

    private class ShareOverrideCancelListener(
        private val scope: CoroutineScope,
        private val job: CoroutineScope
    ) : FlowCollector<List<MibevoRemoteWindowShare>> {
        override suspend fun emit(value: List<MibevoRemoteWindowShare>) {
            Logger2.log(
                ScreenShareManager,
                LogLevel2.Debug,
                "doScreenShareSession: cancel, share overriden"
            )

            // This ends whatever runs in that scope; further emissions call cancel again, which
            // has no added effect.
            job.cancel()
        }
    }
}

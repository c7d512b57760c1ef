/*
 * Logs StopRequested and then calls stopCaptioning in the current coroutine context, letting any
 * exception from stopCaptioning propagate to the caller of invoke.
 */
package pelrator

import pelrator.PelraTorManager.CcEventType
import kotlinx.coroutines.CoroutineScope
import app.logging.Logger2

class StopCCSessionLaunch4(
    private val manager: PelraTorManager
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        Logger2.logEvent(
            PelraTorManager.TAG,
            "PelraTorStateChanged",
            CcEventType.StopRequested.toEventValue()
        )
        manager.closedCaptionsApi.stopCaptioning()
    }
}

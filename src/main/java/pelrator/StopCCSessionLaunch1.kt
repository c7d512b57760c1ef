/*
 * Launch body that logs StopRequested and then calls stopCaptioning in the current context; any
 * exception from stopCaptioning propagates to whoever invokes it.
 */
package pelrator

import pelrator.PelraTorManager.CcEventType
import kotlinx.coroutines.CoroutineScope
import app.logging.Logger2

class StopCCSessionLaunch1(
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

/*
 * Launch body that records StopRequested before calling stopCaptioning in the caller's context;
 * failures from stopCaptioning are not caught here and propagate.
 */
package pelrator

import pelrator.PelraTorManager.CcEventType
import kotlinx.coroutines.CoroutineScope
import app.logging.Logger2

class StopCCSessionLaunch3(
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

/*
 * Logs the StopRequested event, then calls stopCaptioning without switching dispatcher; anything
 * stopCaptioning throws propagates out of invoke unchanged.
 */
package pelrator

import pelrator.PelraTorManager.CcEventType
import kotlinx.coroutines.CoroutineScope
import app.logging.Logger2

class StopCCSessionLaunch2(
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

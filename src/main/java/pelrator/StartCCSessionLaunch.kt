/*
 * Launch body that logs StartRequested, calls startCaptioning on the IO dispatcher, and hands the
 * outcome to the stored continuation.
 */
package pelrator

import pelrator.PelraTorManager.CcEventType
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import app.logging.Logger2

class StartCCSessionLaunch(
    private val resumption: Continuation<Any?>,
    private val manager: PelraTorManager
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        Logger2.logEvent(
            PelraTorManager.TAG,
            "PelraTorStateChanged",
            CcEventType.StartRequested.toEventValue()
        )
        // runCatching turns either the returned value or a thrown exception into a Result, so the
        // failure reaches the waiting caller through resumeWith and does not escape this
        // coroutine.
        val startCaptioningResponse = runCatching {
            withContext(Dispatchers.IO) {
                manager.closedCaptionsApi.startCaptioning()
            }
        }
        // If startCaptioning throws, resumption is resumed with the exception.
        resumption.resumeWith(startCaptioningResponse)
    }
}

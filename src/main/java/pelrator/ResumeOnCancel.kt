/*
 * Callback that takes an optional cause, logs the Idle state event, then resumes the Unit
 * continuation normally, whatever the cause was.
 */
package pelrator

import pelrator.PelraTorManager.CcEventType
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import app.logging.Logger2

class ResumeOnCancel(
    private val continuation: Continuation<Unit>
) : (Throwable?) -> Unit {
    override fun invoke(cause: Throwable?) {
        Logger2.logEvent(
            PelraTorManager.TAG,
            "PelraTorStateChanged",
            CcEventType.Idle.toEventValue()
        )
        continuation.resume(Unit)
    }
}

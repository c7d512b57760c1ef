/*
 * Keeps the state of a suspended restoreModerationRights call: the conference argument, scratch
 * slots, the last result and the step label, so that resuming it calls that method again with this
 * continuation.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "CANNOT_OVERRIDE_INVISIBLE_MEMBER")

package app.moderation

import app.mibevo.Conference
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn
import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl

internal class RestoreRightsForBreakoutContinuation(
    val manager: SdkModerationManager,
    completion: Continuation<Any?>?
) : ContinuationImpl(completion) {
    var tempA: Any? = null
    var tempB: Any? = null
    var tempC: Any? = null
    var tempD: Any? = null
    var tempIndex: Int = 0
    var result: Any? = null
    var label: Int = 0

    /**
     * Before resumption, tempA must hold a Conference, otherwise the cast fails.
     */
    override fun invokeSuspend(result: Result<Any?>): Any? {
        this.result = result
        // Flags the call as a resumption of this continuation
        this.label = this.label or Integer.MIN_VALUE
        // Re-enters with the conference kept in tempA.
        return manager::restoreModerationRights.startCoroutineUninterceptedOrReturn(tempA as Conference, this)
    }
}

/*
 * Carries the state of a suspended handleModerationEvent call on manager, so that resuming it
 * re-enters that method with this same continuation.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "CANNOT_OVERRIDE_INVISIBLE_MEMBER")

package app.moderation

import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn
import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl

internal class HandleModerationEventContinuation(
    val manager: SdkModerationManager,
    completion: Continuation<Any?>?
) : ContinuationImpl(completion) {
    var result: Any? = null
    var label: Int = 0

    override fun invokeSuspend(result: Result<Any?>): Any? {
        this.result = result
        // Flags the call as a resumption of this continuation
        this.label = this.label or Integer.MIN_VALUE
        // Null fills the method's single parameter, and the returned value is either the method's
        // result or the coroutine-suspended marker.
        return manager::handleModerationEvent.startCoroutineUninterceptedOrReturn(null, this)
    }
}

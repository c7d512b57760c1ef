/*
 * Holds the state of a suspended startBreakoutModerationSubscription call on manager, and resuming
 * it stores the outcome in result and calls that method again with this continuation.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "CANNOT_OVERRIDE_INVISIBLE_MEMBER")

package app.moderation

import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn
import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl

internal class StartModerationSubscriptionContinuation(
    val manager: SdkModerationManager,
    completion: Continuation<Any?>?
) : ContinuationImpl(completion) {
    var tempA: Any? = null
    var result: Any? = null
    var label: Int = 0

    override fun invokeSuspend(result: Result<Any?>): Any? {
        this.result = result
        // Flags the call as a resumption of this continuation
        this.label = this.label or Integer.MIN_VALUE
        // No argument is passed, and the return is the method's result or the suspended marker.
        return manager::startBreakoutModerationSubscription.startCoroutineUninterceptedOrReturn(this)
    }
}

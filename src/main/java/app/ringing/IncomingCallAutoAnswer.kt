/*
 * Stores the start time in callDuration, waits RingingViewModel.S milliseconds, and tracks an
 * automatic answer. It then answers the call; cancellation during the delay skips both steps.
 */
package app.ringing

import events.ContactCallType
import kotlinx.coroutines.delay

class IncomingCallAutoAnswer(
    private val viewModel: RingingViewModel
) {

    suspend fun run() {
        val now: Long = System.currentTimeMillis()
        viewModel.callDuration.value = now

        delay(RingingViewModel.S)

        viewModel.analytics.trackJoinRequest(ContactCallType.IncomingCallAnswerAuto)

        viewModel.answerCall()
    }
}

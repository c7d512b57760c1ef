package app.ringing

import analytics.Analytics
import events.ContactCallType
import app.util.delayCoroutine

class IncomingCallAutoAnswer(
    private val viewModel: RingingViewModel
) {

    suspend fun run() {
        val now: Long = System.currentTimeMillis()
        // Published before the wait so the countdown runs over the same S.
        viewModel.callDuration.value = now

        delayCoroutine(duration = RingingViewModel.S)

        // Reached only after the full wait.
        Analytics.logJoinRequestForPortal(
            analytics = viewModel.analytics,
            callType = ContactCallType.IncomingCallAnswerAuto
        )

        viewModel.answerCall()
    }
}

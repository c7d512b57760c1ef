/*
 * Suspending action behind the microphone switch. The extension calls sync on the view model's
 * media controller, and the class wraps that call as a block that can be launched in a coroutine
 * scope.
 */
package meetingdetails

import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope

internal suspend fun MeetingDetailsViewModel.toggleMicrophoneMutedState() {
    conferenceMediaManager.sync()
}

/**
 * Launched by the meeting card's microphone switch.
 */
class ToggleMicrophoneCoroutine(
    completion: Continuation<Any?>?,
    private val viewModel: MeetingDetailsViewModel,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        viewModel.toggleMicrophoneMutedState()
    }
}

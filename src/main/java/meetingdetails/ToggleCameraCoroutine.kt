/*
 * Suspending action behind the camera switch. The extension calls fetchAll on the view model's
 * media controller, and the class wraps that call as a block that can be launched in a coroutine
 * scope.
 */
package meetingdetails

import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope

internal suspend fun MeetingDetailsViewModel.toggleCameraMutedState() {
    conferenceMediaManager.fetchAll()
}

/**
 * Launched by the meeting card's camera switch.
 */
class ToggleCameraCoroutine(
    completion: Continuation<Any?>?,
    private val viewModel: MeetingDetailsViewModel,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        viewModel.toggleCameraMutedState()
    }
}

package meetingdetails

import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope

internal suspend fun MeetingDetailsViewModel.joinMeetingCoroutine() {

    // Copies the request with the rejoin screen (shown after a failed or ended call) disabled,
    // leaving the meeting's own request unchanged.
    val request = meeting.joinRequest.copy(
        rendaFenScreenEnabled = false,
    )

    guestManager.startSession(request, false)
}

/**
 * Launched by the meeting card's join button.
 */
class JoinMeetingCoroutine(
    completion: Continuation<Any?>?,
    private val viewModel: MeetingDetailsViewModel,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        viewModel.joinMeetingCoroutine()
    }
}

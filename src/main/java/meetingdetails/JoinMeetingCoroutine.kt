package meetingdetails

internal suspend fun MeetingDetailsViewModel.joinMeetingCoroutine() {

    // Copies the request with callbackWithErrors disabled, leaving the meeting's own request
    // unchanged.
    val request = meeting.joinRequest.copy(
        callbackWithErrors = false,
    )

    guestManager.startSession(request, false)
}

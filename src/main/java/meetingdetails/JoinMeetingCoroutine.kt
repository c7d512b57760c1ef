package meetingdetails

internal suspend fun MeetingDetailsViewModel.joinMeetingCoroutine() {

    // Copies the request with the rejoin screen (shown after a failed or ended call) disabled,
    // leaving the meeting's own request unchanged.
    val request = meeting.joinRequest.copy(
        rendaFenScreenEnabled = false,
    )

    guestManager.startSession(request, false)
}

package meetingdetails

/**
 * Delegates entirely to sync on conferenceMediaManager; nothing is returned or checked.
 */
internal suspend fun MeetingDetailsViewModel.toggleMicrophoneMutedState() {
    conferenceMediaManager.sync()
}

package meetingdetails

/**
 * Delegates entirely to fetchAll on conferenceMediaManager; nothing is read here.
 */
internal suspend fun MeetingDetailsViewModel.toggleCameraMutedState() {
    conferenceMediaManager.fetchAll()
}

package app.moderation2

import app.mibevo.ExitReason

/**
 * Always configures the conference manager with ExitReason.Finished.
 */
internal suspend fun RoomDetailsViewModel.joinRoom() {
    conferenceManager.configure(ExitReason.Finished)
}

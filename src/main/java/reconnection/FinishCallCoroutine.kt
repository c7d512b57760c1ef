package reconnection

import app.mibevo.ExitReason

internal suspend fun ReconnectionViewModel.finishCall() {
    // Ends the call through conferenceManager, giving ExitReason.Finished as the reason.
    conferenceManager.configure(ExitReason.Finished)
}

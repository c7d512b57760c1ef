/*
 * Resets the call controller to the session's portal with empty auth, then republishes the guest
 * session marked as finished.
 */
package app.guest

import app.mibevo.AuthInfo

internal class ConferenceChangedStep6(private val guestManager: GuestManager, private val state: GuestSession) {

    suspend operator fun invoke() {
        guestManager.callController.portalState.value = state.joinRequest.portal
        guestManager.callController.authSessionState.value = AuthInfo.Empty
        // copy keeps every other session field, joinRequest included.
        guestManager.sessionState.value = state.copy(callFinished = true)
    }
}

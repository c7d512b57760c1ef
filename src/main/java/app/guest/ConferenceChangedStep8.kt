/*
 * Resets the call controller to the session's portal with empty auth, then publishes the guest
 * session marked both finished and rejoinable.
 */
package app.guest

import app.mibevo.AuthInfo

internal class ConferenceChangedStep8(private val guestManager: GuestManager, private val state: GuestSession) {

    suspend operator fun invoke() {
        guestManager.callController.portalState.value = state.joinRequest.portal
        guestManager.callController.authSessionState.value = AuthInfo.Empty
        guestManager.sessionState.value = state.copy(
            callFinished = true,
            callRejoinable = true,
        )
    }
}

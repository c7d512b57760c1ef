/*
 * Points the call controller at the session's portal and clears its auth info, leaving the guest
 * session itself unchanged.
 */
package app.guest

import app.mibevo.AuthInfo

internal class ConferenceChangedStep4(private val guestManager: GuestManager, private val state: GuestSession) {

    suspend operator fun invoke() {
        guestManager.callController.portalState.value = state.joinRequest.portal
        guestManager.callController.authSessionState.value = AuthInfo.Empty
    }
}

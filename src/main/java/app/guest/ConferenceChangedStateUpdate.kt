/*
 * Logs the guest out, then publishes a new guest session that flags the external login as failed
 * and keeps the conference's join request.
 */
package app.guest

import app.mibevo.Conference
import app.mibevo.JoinSource

internal class ConferenceChangedStateUpdate(private val guestManager: GuestManager, private val conferenceState: Conference) {

    suspend operator fun invoke() {
        guestManager.authManager.logout(true)
        // The cast assumes the conference source is a JoinRequest; any other source throws here.
        val joinRequest = (conferenceState.source as JoinSource.JoinRequest).request
        val crossTenant = guestManager.lastAuthState.tenant.isNotEmpty()
        guestManager.sessionState.value = GuestSession(
            crossTenant = crossTenant,
            extLoginFailed = true,
            joinRequest = joinRequest,
        )
    }
}

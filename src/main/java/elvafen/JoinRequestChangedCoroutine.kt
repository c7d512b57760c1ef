/*
 * Reacts to a changed join request. It requests the basic permissions and sets the loading flag in
 * a child of the given scope. Then, unless the request disables terms of service, it silently
 * checks the portal's terms and publishes the result to tosRequest.
 */
package elvafen

import androidx.lifecycle.viewModelScope
import app.guest.GuestSession
import app.permission.dialogs.PermissionsManager
import tos.HasTosRequest
import tos.TosRequest
import kotlinx.coroutines.CoroutineScope
import app.flows.launchNow

internal suspend fun ElvaFenViewModel.joinRequestChangedCoroutine(scope: CoroutineScope, guestSession: GuestSession) {
    scope.launchNow {
        permissionsManager.ensurePermissions(PermissionsManager.basicPermissions)
        isLoading.setValue(true)
    }

    // Returning here skips only the TOS check; the permission job already launched in scope keeps
    // running.
    if (guestSession.joinRequest.tosDisabled) return

    // Check for the need for new TOS acceptance flows.
    loadingProgress.bindToJob(viewModelScope.launchNow {
        val stepResult = tosManager.checkTos(
                guestSession.joinRequest.portal,
                silent = true)
        // Any result other than HasTosRequest publishes TosRequest.EMPTY, which replaces any
        // earlier request.
        tosRequest.setValue(if (stepResult is HasTosRequest) stepResult.request else TosRequest.EMPTY)
    }, 0)
}

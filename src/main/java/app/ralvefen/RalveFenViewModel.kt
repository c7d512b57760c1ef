/*
 * Turns each newly joinable guest session into a conference join. Sessions are deduplicated by id
 * and kept only if joinable without a failed external login, then checked against the terms of
 * service. A rejection finishes the session; any other result starts a join under a navigation
 * lock, which holds a keep-alive notification while it records analytics, attempts login and hands
 * the request to the connection repository.
 */
package app.ralvefen

import android.util.Log
import analytics.Analytics
import app.externalrequest.Destination
import app.guest.GuestManager
import app.keepalive.KeepAliveManager
import app.keepalive.KeepAliveNotificationRequest
import app.logging.log
import app.navigation.NavigationManager
import app.network.ConnectionRepository
import tos.TosManager
import tos.TosResult
import events.ContactCallType
import app.ui.base.BaseViewModel
import app.utils.LogLevel2
import app.utils.LogTagged
import app.utils.UiText
import androidx.lifecycle.viewModelScope
import com.mibevo.neomobile.R
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.distinctUntilChangedBy
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.launch

class RalveFenViewModel(
    private val guestManager: GuestManager,
    private val navigationManager: NavigationManager,
    private val conferenceManager: ConnectionRepository,
    private val analytics: Analytics,
    tosManager: TosManager,
    private val keepAliveManager: KeepAliveManager,
) : BaseViewModel(Companion.tag) {

    init {
        // Undispatched so collection starts synchronously inside init; collectLatest cancels a
        // terms check still running when a session with a new id arrives.
        viewModelScope.launch(start = CoroutineStart.UNDISPATCHED) {
            guestManager.sessionState
                .distinctUntilChangedBy { it.id }
                .filter { it.isJoinable && !it.extLoginFailed }
                .collectLatest {
                    val result = tosManager.checkTos(it.joinRequest.portal, true, false)
                    if (result is TosResult.Rejected) {
                        guestManager.finishSession()
                    } else {
                        log(LogLevel2.Debug, "join")
                        // The join runs in its own viewModelScope coroutine, so a later session
                        // emission cancels only a pending check inside collectLatest, not a join
                        // already under way.
                        viewModelScope.launch(start = CoroutineStart.UNDISPATCHED) {
                            navigationManager.lockNavigation {
                                joinWithCleanup(it.joinRequest)
                            }
                        }
                    }
                }
        }
    }

    // Holds a keep-alive while joining; the whole scope is cancelled once the join ends.
    private suspend fun CoroutineScope.joinWithCleanup(request: Destination.JoinRoom) {
        try {
            // The keep-alive request is collected in a child coroutine, so the notification stays
            // requested while doJoin runs alongside it.
            launch(start = CoroutineStart.UNDISPATCHED) {
                keepAliveManager.requestNotification(KeepAliveNotificationRequest(
                    priority = 2, force = true,
                    textPriority = 1,
                    text = UiText.fromResource(R.string.CONFERENCESERVICE__conference_in_progress)
                )).collect { }
            }
            doJoin(request)
        } finally {
            // Cancelling in finally stops the keep-alive collector whether doJoin returns or
            // throws.
            coroutineContext.cancel()
        }
    }
    private suspend fun doJoin(request: Destination.JoinRoom) {
        log(LogLevel2.Debug, "join: logging in")

        analytics.trackJoinRequest(ContactCallType.Autoprovisioning, request.portal)
        // A login failure is only logged, so the request still reaches the connection repository
        // below.
        try {
            guestManager.logIn("")
        } catch (err: Exception) {
            log(LogLevel2.Error, "logIn: failed\n${err.message}\n${Log.getStackTraceString(err)}")
        }

        log(LogLevel2.Debug, "join: entering conference")
        conferenceManager.handle(request)
    }

    companion object : LogTagged.LogTagBase("RalveFenViewModel")
}

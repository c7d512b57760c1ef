/*
 * Turns login, guest-session and conference streams into LiveData for a dashboard screen. Each
 * stream is collected in its own coroutine on viewModelScope, started from init, so collection
 * ends when that scope is cancelled. A login in progress resets uiState to loading and fires
 * refreshSignal. Each new logged-in status runs a terms-of-service check and logs out if the terms
 * are rejected. Conference updates drive missedCallEvent, and loadingTracker is shared by the
 * logout toggle and both trackProgress flows.
 */
package dashboard

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.flows.toLiveData
import app.guest.GuestManager
import app.network.ConnectionRepository
import app.network.ContactsManager
import app.network.NetworkProvider
import app.utils.trackProgress
import app.ui.base.BaseViewModel
import app.utils.ContactListData
import app.utils.ProgressLiveData
import app.utils.ProgressToggle
import app.mibevo.Conference
import app.mibevo.ConferenceState
import app.mibevo.ExitReason
import app.mibevo.JoinSource
import app.mibevo.LoginState
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.distinctUntilChangedBy
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.launch
import tos.TosManager
import tos.TosResult

class DashboardViewModel (
    authManager: NetworkProvider,
    tosManager: TosManager,
    conferenceManager: ConnectionRepository,
    contactsManager: ContactsManager,
    guestManager: GuestManager
) : BaseViewModel("DashboardViewModel")
{
    val refreshSignal = ContactListData<Unit>()
    val loadingTracker = ProgressLiveData()
    val uiState = MutableLiveData(DashboardItem.loading())
    val activeConference: LiveData<Conference> = conferenceManager.observeMode().toLiveData(viewModelScope)
    /**
     * Holds the latest missed-call result, and is null whenever the most recent conference update
     * is not a missed incoming call.
     */
    val missedCallEvent = MutableLiveData<MissedCallEvent?>(null)

    init {
        val loginInProgress = authManager.statusFlow.filter {
            it.state == LoginState.LoginInProgress
        }

        viewModelScope.launch {
            loginInProgress.collect {
                refreshSignal.value = Unit
                uiState.value = DashboardItem.loading()
            }
        }

        // Only the LoggedIn flag is compared, so repeats collapse: LoggedIn, LoggedIn,
        // LoginInProgress, LoggedIn passes the first, third and fourth, and the filter below then
        // keeps the first and fourth.
        val loggedIn =  authManager.statusFlow.distinctUntilChangedBy {
            it.state == LoginState.LoggedIn
        }

        val readyToConnect = loggedIn.filter {
            it.state == LoginState.LoggedIn && it.type != 2
        }

        viewModelScope.launch {
            // collectLatest cancels a check or logout still running when a newer status arrives,
            // and the finally block still clears progress.
            readyToConnect.collectLatest {
                if (tosManager.checkTos(it.portal, update = true, showIfAccepted = false) is TosResult.Rejected) {
                    // Show progress while logging out
                    val toggle = ProgressToggle(0, loadingTracker)
                    toggle.setInProgress(true)
                    // The finally block clears the progress flag even when the logout fails or is
                    // cancelled.
                    try {
                        authManager.logout(true)
                    } finally {
                        toggle.setInProgress(false)
                    }
                }
            }
        }

        val guestSessionLost = guestManager.sessionState.trackProgress(loadingTracker) {
            it.state == 2
        }

        viewModelScope.launch {
            // An empty collect() keeps this flow active while viewModelScope lives, and its values
            // are discarded.
            guestSessionLost.collect()
        }

        val rejoinRequested = conferenceManager.observeMode().trackProgress(loadingTracker) {
            it.state == ConferenceState.Joining && it.source is JoinSource.JoinRequest
        }

        viewModelScope.launch {
            rejoinRequested.collect()
        }

        viewModelScope.launch {
            conferenceManager.observeMode().collect {
                // The safe cast gives null for any state other than Finished, so those updates
                // take the else branch and clear the event.
                val state = (it.state as? ConferenceState.Finished)?.result
                if (state == ExitReason.MissedIncomingCall) {
                    // The contact is loaded before the event is set, and hasId() decides
                    // callbackAllowed.
                    val contact = contactsManager.loadContact(it.source.contact.id, true)
                    missedCallEvent.value = MissedCallEvent(
                        conference = it,
                        callbackAllowed = contact.hasId()
                    )
                }
                else {
                    missedCallEvent.value = null
                }
            }
        }
    }

    data class MissedCallEvent(
        val conference: Conference,
        val callbackAllowed: Boolean
    )
}

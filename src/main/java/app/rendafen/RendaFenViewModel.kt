/*
 * Backs the guest rejoin screen by tracking the connection repository's conference mode. A
 * coroutine started in init collects observeMode and sets conferenceState and connectionLost for
 * each conference. Both are filled only when the conference has finished and came from a join
 * request; otherwise they reset to null and false. isConnected mirrors the network state within
 * viewModelScope. guestManager and navigationManager are exposed for cancelCoroutine.
 */
package app.rendafen

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.contacts.ContactsList
import app.flows.toLiveData
import app.guest.GuestManager
import app.logging.log
import app.navigation.NavigationManager
import app.network.ConnectionRepository
import app.network.NetworkProvider
import app.network.NetworkState
import app.ui.base.BaseViewModel
import app.utils.ContactListData
import app.utils.LogLevel2
import app.utils.ProgressLiveData
import app.mibevo.Conference
import app.mibevo.ConferenceState
import app.mibevo.ExitReason
import app.mibevo.JoinSource
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.launch
import kotlin.coroutines.EmptyCoroutineContext

class RendaFenViewModel(
        connectionManager: NetworkState,
        authManager: NetworkProvider,
        val guestManager: GuestManager,
        val navigationManager: NavigationManager,
        val conferenceManager: ConnectionRepository
        ) : BaseViewModel("RendaFenViewModel") {

    val effects = ContactListData<ContactsList>()
    /**
     * Finished conference with its join request, if any
     */
    val conferenceState = MutableLiveData<State?>()
    val events = ProgressLiveData()
    val connectionLost = MutableLiveData(false)
    val isConnected: LiveData<Boolean> = connectionManager.observeConnected().toLiveData(viewModelScope)

    init {
        MutableLiveData(authManager.statusFlow.value)
        val toConference = this.conferenceManager.observeMode()

        // UNDISPATCHED runs the collector on the current thread up to its first suspension, so a
        // mode the flow delivers without suspending is applied before init returns.
        viewModelScope.launch(EmptyCoroutineContext, CoroutineStart.UNDISPATCHED) {
            toConference.collect { conference ->
                log(this@RendaFenViewModel, LogLevel2.Debug, "onConferenceChanged: conference = $conference")
                val source = (conference.source as? JoinSource.JoinRequest)

                // For example, a Finished conference from a JoinRequest whose result is
                // ConnectionLost gives State(conference, source) and true; one from another
                // source, or one not yet finished, gives null and false.
                if (conference.state is ConferenceState.Finished && source != null) {
                    conferenceState.setValue(State(conference, source))
                    //check if re-joining by connection lost
                    connectionLost.setValue(conference.state.result == ExitReason.ConnectionLost)
                }else{
                    conferenceState.setValue(null)
                    connectionLost.setValue(false)
                }
            }
        }
    }



    /**
     * Finished conference together with the join request it came from
     */
    class State(
            val conference: Conference,
            val source: JoinSource.JoinRequest
    ) {
        /**
         * Two States are equal when both conference and source are equal; hashCode combines the
         * same fields as 31 * hash(conference) + hash(source), consistent with equals.
         */
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is State) return false

            if(conference != other.conference) return false
            if(source != other.source) return false
            return true
        }

        override fun hashCode(): Int {
            var result = conference.hashCode()
            result = 31 * result + source.hashCode()
            return result
        }

        override fun toString(): String = "State(conference=$conference, source=$source)"
    }

}

/*
 * Drives a lobby screen from the conference mode stream. One coroutine follows the mode's api name
 * to a room flow and publishes the room's display name and, when the auth status is not
 * registered, the first owner's contact name. A second coroutine waits for LobbyEntering states,
 * stores each one, marks the lobby joined and publishes its countdown timings. Both run in
 * viewModelScope and end when the view model is cleared.
 */
package lobby

import androidx.lifecycle.viewModelScope
import androidx.lifecycle.MutableLiveData
import app.auth.isRegistered
import app.network.ConnectionRepository
import app.network.ContactsManager
import app.network.ContactsRepository
import app.network.NetworkProvider
import app.ui.base.BaseViewModel
import app.utils.LogLevel2
import app.logging.Logger2
import app.mibevo.ConferenceState
import app.mibevo.ExitReason
import app.mibevo.JoinSource
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch

class LobbyRoomViewModel(
    val conferenceManager: ConnectionRepository,
    val roomsManager: ContactsRepository,
    val contactsManager: ContactsManager,
    val authManager: NetworkProvider
) : BaseViewModel("LobbyRoomViewModel") {

    /**
     * Latest LobbyEntering state seen by the second collector; stays null until one arrives.
     */
    var presenter: ConferenceState.LobbyEntering? = null

    val roomName = MutableLiveData("")
    val ownerName = MutableLiveData("")
    val countDown = MutableLiveData<CountDownData>()

    val joined = MutableLiveData(false)

    init {
        viewModelScope.launch {
            // Blank api names are dropped and repeats are suppressed, so a new room flow is
            // subscribed only when the name actually changes; flatMapLatest cancels the previous
            // room's flow.
            conferenceManager
                .observeMode()
                .filter { it.apiNameOrEmpty.isNotEmpty() }
                .map { it.apiNameOrEmpty }
                .distinctUntilChanged()
                .flatMapLatest { roomsManager.getRoomFlow(it) }.collectLatest { room ->
                    Logger2.log(this@LobbyRoomViewModel, LogLevel2.Debug, "onRoomChanged: roomId = ${room.id}")

                    // Re-reads the current mode so the join source matches this moment;
                    // collectLatest cancels this block if a newer room is emitted meanwhile.
                    val conference = conferenceManager.observeMode().first()

                    val source = conference.source

                    // The join request's name wins over the room's own name when present
                    if (source is JoinSource.JoinRequest && source.request.roomDisplayName.isNotEmpty()) {
                        roomName.setValue(source.request.roomDisplayName)
                    } else {
                        roomName.setValue(room.properties.name)
                    }

                    // Only the first owner is looked up; with no owners, ownerName keeps its
                    // previous value, initially empty.
                    if (!authManager.statusFlow.value.type.isRegistered()) {
                        if (room.properties.owners.isNotEmpty()) {
                            ownerName.setValue(
                                contactsManager.loadContact(room.properties.owners.first(), false).name
                            )
                        }
                    }
                }
        }
        viewModelScope.launch {
            conferenceManager.observeMode()
                .map { it.state }
                .filterIsInstance<ConferenceState.LobbyEntering>()
                .collect {
                    Logger2.log(this@LobbyRoomViewModel, LogLevel2.Debug, "presenter joined")
                    presenter = it
                    joined.setValue(true)

                    // delayMillis maps to startTime and timeoutMillis to timeout; every
                    // LobbyEntering emission replaces the countdown.
                    countDown.setValue(
                        CountDownData(it.delayMillis, it.timeoutMillis)
                    )
                }
        }
    }

    /**
     * Returns at once; configure runs in viewModelScope.
     */
    fun endCall() {
        viewModelScope.launch {
            conferenceManager.configure(ExitReason.Finished)
        }
    }

    data class CountDownData(
        val startTime: Long,
        val timeout: Long,
    )
}

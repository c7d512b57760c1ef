/*
 * Publishes the title, room list, online flag and conference state for a rooms screen as LiveData.
 * The init block collects three flows into the mutable fields. Contact ids become the title, but
 * only when the id changes. Room updates drop Legacy rooms and are sorted by name. Each connected
 * emission sets online and calls refreshRooms.
 */
package rooms

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.flows.collectInScopeNow
import app.flows.launchNow
import app.flows.toLiveData
import app.logging.log
import app.network.ConnectionRepository
import app.network.ContactsManager
import app.network.NetworkState
import app.mibevo.rooms.RoomsManager
import app.ui.base.BaseViewModel
import app.utils.LogLevel2
import app.mibevo.ConferenceRoomType
import app.mibevo.MibevoRoom
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map

internal class RoomsViewModel(
    contactsManager: ContactsManager,
    private val roomsManager: RoomsManager,
    connectionManager: NetworkState,
    conferenceManager: ConnectionRepository,
) : BaseViewModel(NAME) {
    private class NameComparator : Comparator<MibevoRoom> {
        override fun compare(a: MibevoRoom, b: MibevoRoom): Int {
            // The comparison ignores case, so "alpha" sorts before "Beta".
            return String.CASE_INSENSITIVE_ORDER.compare(a.name, b.name)
        }
    }

    val online = MutableLiveData(true)
    val title = MutableLiveData("")
    val rooms = MutableLiveData<List<MibevoRoom>>(emptyList())
    val inConference: LiveData<Boolean> = conferenceManager.observeMode()
        .map {
            // Only the isLive flag of the mode's state reaches the UI.
            it.state.isLive
        }.toLiveData(viewModelScope)

    init {
        // title follows the current contact
        contactsManager.getContactFlow()
            .map { it.id }
            .distinctUntilChanged()
            .collectInScopeNow(viewModelScope) { title.value = it }

        // update rooms when they change
        roomsManager.getRoomsFlow()
            .collectInScopeNow(viewModelScope) {
                rooms.value = it
                    .filter { r ->
                        // legacy rooms are not listed
                        r.type != ConferenceRoomType.Legacy
                    }
                    .sortedWith(NameComparator())
            }

        // A repeated true also refreshes rooms, because nothing here filters out duplicate
        // emissions; false only updates online.
        connectionManager.observeConnected()
            .collectInScopeNow(viewModelScope) { connected ->
                online.value = connected

                if (connected) {
                    refreshRooms()
                }
            }
    }

    fun refreshRooms() {
        log(LogLevel2.Debug, "refreshRooms")
        // The return value of getRooms is not used here; rooms changes only in the getRoomsFlow
        // collector.
        viewModelScope.launchNow {
            roomsManager.getRooms()
        }
    }

    companion object {
        private const val NAME = "RoomsViewModel"
    }
}

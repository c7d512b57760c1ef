/*
 * Drives a search over people and rooms. The query and filter are LiveData that trigger doSearch,
 * which replaces any earlier search held in a JobSlot. The search fetches contacts and rooms in
 * parallel and splits the rooms by type into legacy endpoints and other rooms. It then publishes
 * three lists and keeps them current by combining per-item flows from the managers. hasResults and
 * showNoResults are derived from those lists, the query and searchComplete, and each finished
 * query is pushed onto a capped history in the settings store.
 */
package app.search

import android.util.Log
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.distinctUntilChanged
import androidx.lifecycle.viewModelScope
import app.flows.launchNow
import app.flows.JobSlot
import app.flows.toLiveData
import app.logging.log
import app.mibevo.ConferenceRoomType
import app.mibevo.MibevoContact
import app.mibevo.MibevoRoom
import app.network.ConnectionRepository
import app.network.ContactsManager
import app.network.ContactsRepository
import app.network.NetworkState
import app.prefs.PrefsStore
import app.ui.base.BaseViewModel
import app.utils.CombinedLiveData
import app.utils.ContactListData

import kotlinx.coroutines.async
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map
import app.utils.LogLevel2 as Level
import app.contacts.ContactsList

class SearchViewModel(
    connectionManager: NetworkState,
    val settings: PrefsStore,
    private val roomsManager: ContactsRepository,
    val contactsManager: ContactsManager,
    conferenceManager: ConnectionRepository
) : BaseViewModel(
    "SearchViewModel"
) {

    /**
     * Decides which fetches run and where rooms land: People fetches only contacts, Rooms and
     * LegacyEndpoints fetch only rooms, and All fetches both.
     */
    enum class FilterType {
        All,
        People,
        Rooms,
        LegacyEndpoints
    }

    val contactListData = ContactListData<ContactsList>()

    val conferenceActive =
        conferenceManager.observeMode().map { it.state.isLive }.toLiveData(viewModelScope)

    val connected = connectionManager.observeConnected().toLiveData(viewModelScope)

    val isLoading = MutableLiveData(false)

    val query = MutableLiveData("")

    val filterType = MutableLiveData(FilterType.All)

    val isBusy = MutableLiveData(false)

    val contactId = MutableLiveData("")

    val endpointResults = MutableLiveData<List<MibevoRoom>>(emptyList())

    val contactResults = MutableLiveData<List<MibevoContact>>(emptyList())

    val roomResults = MutableLiveData<List<MibevoRoom>>(emptyList())

    val recentSearches = settings.portalKeySync.searchHistory.liveData

    val hasResults = CombinedLiveData(endpointResults, contactResults, roomResults) { data ->
        (data[0] as List<*>).isNotEmpty() || (data[1] as List<*>).isNotEmpty() || (data[2] as List<*>).isNotEmpty()
    }

    val searchComplete = MutableLiveData(false)

    /**
     * The casts rely on the argument order hasResults, query, searchComplete. The empty state
     * appears only when a finished search left all three lists empty for a non-empty query.
     */
    val showNoResults = CombinedLiveData(hasResults, query, searchComplete) { data ->
        val hasResults = (data[0] as Boolean)
        val query = (data[1] as String)
        val searchComplete = (data[2] as Boolean)
        !hasResults && query.isNotEmpty() && searchComplete
    }

    /**
     * Holds the running search job so that each doSearch call can swap it for the next one.
     */
    private val searchSlot = JobSlot(viewModelScope)

    fun doSearch(
        filterType: FilterType,
        query: String,
        isDelayed: Boolean
    ) {
        log(
            Level.Debug,
            "doSearch, filterType = $filterType, query = $query, delayed = $isDelayed"
        )
        // Clears the slot before the length check, so a query shorter than two characters leaves
        // no earlier search job in it, nor the busy flag of a cancelled one.
        searchSlot.replaceJob(null)
        isBusy.value = false

        // A zero- or one-character query starts no job and clears no result list, so the previous
        // results stay on screen.
        if (query.length < 2) {
            return
        }

        searchSlot.replaceJob(
            viewModelScope.launchNow {
                // Only query edits pass true. Each keystroke calls doSearch again and replaces
                // this job before the 1500 ms wait ends, so only a pause in typing reaches the
                // fetch.
                if (isDelayed) {
                    delay(1500)
                }

                isBusy.value = true

                // Both async blocks start before either is awaited, so the contact and room
                // requests run at the same time.
                val contacts = async {
                    if (filterType == FilterType.All || filterType == FilterType.People) {
                        return@async contactsManager.fetchContacts(
                            query,
                            0,
                            50
                        )
                    }
                    return@async emptyList()
                }

                val rooms = async {
                    if (filterType == FilterType.All || filterType == FilterType.LegacyEndpoints || filterType == FilterType.Rooms) {
                        return@async roomsManager.fetchRooms(
                            query,
                            0,
                            50
                        )
                    }
                    return@async emptyList()
                }

                val contactsResults = contacts.await()
                val roomResults = rooms.await()

                // One room fetch feeds two lists. With LegacyEndpoints, a Legacy room goes to
                // endpoints, while a non-Legacy room is fetched but shown nowhere. With Rooms, the
                // reverse happens.
                val legacyEndpointResults =
                    if (filterType == FilterType.All || filterType == FilterType.LegacyEndpoints) {
                        roomResults.filter {
                            it.type == ConferenceRoomType.Legacy
                        }
                    } else {
                        emptyList()
                    }

                val roomResults2 =
                    if (filterType == FilterType.All || filterType == FilterType.Rooms) {
                        roomResults.filter {
                            it.type != ConferenceRoomType.Legacy
                        }
                    } else {
                        emptyList()
                    }

                this@SearchViewModel.contactResults.value = contactsResults
                this@SearchViewModel.endpointResults.value = legacyEndpointResults
                this@SearchViewModel.roomResults.value = roomResults2

                // Most recent query first, without duplicates, at most 10 entries
                settings.portalKeySync.searchHistory.set(
                    (listOf(query) + (settings.portalKeySync.searchHistory.get() - query)).take(10)
                )
                isBusy.value = false
                // Set only after the lists are published, so showNoResults cannot turn true while
                // the fetches are still running.
                searchComplete.value = true
                contactListData.value = ContactsList.Empty

                // Started from the search coroutine itself, so these watchers belong to the
                // current search. Each one re-publishes contacts whenever their flows change and
                // drops ids that now resolve to null.
                this.launchNow {
                    combine(contactsResults.map { contactsManager.getContactById(it.id) }) { it.filterNotNull() }
                        .distinctUntilChanged()
                        .collect { this@SearchViewModel.contactResults.value = it }
                }

                this.launchNow {
                    combine(legacyEndpointResults.map { roomsManager.getRoomFlow(it.id) }) { it.toList() }
                        .distinctUntilChanged()
                        .collect { this@SearchViewModel.endpointResults.value = it }
                }

                this.launchNow {
                    // Rooms flagged deleted after the search drop out of the room list. Endpoint
                    // rooms get no such filter.
                    combine(roomResults2.map { roomsManager.getRoomFlow(it.id) }) { updated ->
                        updated.filter { !it.deleted }
                    }
                        .distinctUntilChanged()
                        .collect { this@SearchViewModel.roomResults.value = it }
                }
            }
        )
    }

    /**
     * Reruns with the current filter and no delay. A null query returns before doSearch is called.
     */
    fun search() {
        log(Level.Debug, "search")
        doSearch(
            filterType.value ?: FilterType.All,
            query.value ?: return,
            false
        )
    }

    /**
     * Writes the inverse of the room's favorite flag through setEnabled. The finally block clears
     * isBusy whether the call succeeds or throws.
     */
    fun toggleRoomFavorite(room: MibevoRoom) {
        log(Level.Debug, "toggleRoomFavorite")
        isBusy.value = true

        viewModelScope.launchNow {
            try {
                roomsManager.setEnabled(room.id, !room.favorite)
                log(Level.Debug, "toggleRoomFavorite: success")
            } catch (e: Exception) {
                log(
                    Level.Error,
                    "toggleRoomFavorite: failed\n${e.message}\n${Log.getStackTraceString(e)}"
                )
            } finally {
                isBusy.value = false
            }
        }
    }

    init {
        // Publishes the current contact's id to contactId only when it changes.
        viewModelScope.launchNow {
            contactsManager.getContactFlow().map { it.id }
                .distinctUntilChanged()
                .collect { contactId.value = it }
        }

        // These observers receive the current values as soon as they are registered. The initial
        // empty query therefore reaches doSearch and stops at the length check. Filter and
        // isLoading changes search at once, while query changes take the delayed path, and
        // distinctUntilChanged keeps a repeated value from restarting a search.
        isLoading.distinctUntilChanged().observeForever { search() }
        query.distinctUntilChanged().observeForever { doSearch(filterType.value ?: FilterType.All, it, true) }
        filterType.distinctUntilChanged().observeForever { search() }
    }
}

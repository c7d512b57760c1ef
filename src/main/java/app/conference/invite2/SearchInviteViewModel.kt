/*
 * Runs the search behind an invite screen. Query edits and forceSearch both send a flag into one
 * channel, and a mapLatest collector turns each flag into a search, cancelling any earlier search
 * that is still waiting or fetching. Each search fetches contacts and legacy rooms in parallel and
 * publishes them to searchResults. A separate loop keeps reloading the non-favorite contacts from
 * those results. invite copies the invite manager's status flow into inviteStatus.
 */
package app.conference.invite2

import android.text.format.DateUtils
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.contacts.ContactsList
import app.logging.log
import app.mibevo.MibevoContact
import app.mibevo.NamedItem
import app.network.ContactsManager
import app.mibevo.MibevoRoom
import app.network.ContactsRepository
import app.ui.base.BaseViewModel
import app.utils.ContactListData
import app.utils.LogLevel2
import app.utils.ProgressLiveData
import app.utils.ProgressToggle
import app.utils.UiText
import invite.InviteAction
import invite.InviteManager
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.async
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.consumeAsFlow
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.mapLatest
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

class SearchInviteViewModel(
    internal val inviteManager: InviteManager,
    internal val roomsManager: ContactsRepository,
    internal val contactsManager: ContactsManager
) : BaseViewModel(TAG) {
    companion object {
        private const val TAG = "SearchInviteViewModel"
        private const val MIN_QUERY_LENGTH = 2
        private const val CACHE_WARMER_INTERVAL = 5000L
        private const val SEARCH_DEBOUNCE_WAIT_TIME = 2000L
    }

    sealed class Event {
        class ShowInviteDialog(val entity: NamedItem) : Event()
    }

    /**
     * The Boolean is the force flag. true skips the debounce wait in search, and false applies it.
     */
    private val searchTrigger = Channel<Boolean>(Channel.RENDEZVOUS)
    val events = ContactListData<Event>()
    val effects = ContactListData<ContactsList>()

    val query = MutableLiveData("")
    val loading = ProgressLiveData()
    val searchResults = MutableLiveData(SearchInviteResults.EMPTY)
    val inviteStatus = MutableLiveData<InviteAction>(InviteAction.InviteCancelAction)

    init {
        query.observeForever(::onQueryChange)

        // Each new request cancels the search still running; progress is shown while a search runs.
        val searchRequests = searchTrigger.consumeAsFlow()
        viewModelScope.launch {
            searchRequests
                .mapLatest { force ->
                    val progress = ProgressToggle(0, loading)
                    progress.setInProgress(true)
                    try {
                        search(force)
                    } finally {
                        progress.setInProgress(false)
                    }
                }
                .collect()
        }

        // Periodically refreshes the non-favorite contacts of the current results, one after another.
        viewModelScope.launch {
            while (isActive) {
                // Reading the current results at the start of each pass means the warmer follows
                // whatever search last published.
                val results = searchResults.value ?: continue
                results.contacts
                    .asSequence()
                    .filter { !it.favorite }
                    .map { contact -> viewModelScope.async { contactsManager.loadContact(contact.id, force = true) } }
                    .forEach { it.join() }
                delay(CACHE_WARMER_INTERVAL)
            }
        }
    }

    private fun onQueryChange (query: String?) {
        searchTrigger.trySend(false)
    }

    fun forceSearch() {
        searchTrigger.trySend(true)
    }

    /**
     * Queries shorter than 2 characters clear the results at once. For example, "a" yields EMPTY
     * with no wait, while "ab" from a keystroke waits 2000 ms first, and another edit during that
     * wait cancels this call through mapLatest.
     */
    private suspend fun search(force: Boolean) {
        log(LogLevel2.Debug, "search: force = $force, query = ${query.value}")
        val simpleQuery = query.value.orEmpty()
        if (simpleQuery.length >= MIN_QUERY_LENGTH) {
            if (!force) delay(SEARCH_DEBOUNCE_WAIT_TIME)
            var contacts = emptyList<MibevoContact>()
            var rooms = emptyList<MibevoRoom>()
            try {
                // coroutineScope returns only after both fetches finish. If either fetch throws,
                // the other is cancelled and the error reaches the catch blocks below.
                coroutineScope {
                    launch { contacts = contactsManager.fetchContacts(simpleQuery, 0, 50).sortedWith(InviteSearchCoroutine.InviteNameComparator()) }
                    // Only rooms whose type is legacy are kept.
                    launch { rooms = roomsManager.fetchRooms(simpleQuery, 0, 50).filter { it.type.isLegacy }.sortedWith(InviteSearchCoroutine.InviteNameComparatorFiltered()) }
                }
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                log(LogLevel2.Debug, "search failed: ${e.message}")
                // Returning before the assignment leaves the previous results on screen.
                return
            }
            searchResults.value = SearchInviteResults(contacts, rooms)
        } else {
            searchResults.value = SearchInviteResults.EMPTY
        }
    }

    fun invite(entity: NamedItem) {
        val statuses = inviteManager.invite(entity)
        // Each call starts its own collector, so status updates from several invites can
        // interleave in inviteStatus.
        viewModelScope.launch {
            statuses.collect { inviteStatus.value = it }
        }
    }

    fun formatRelativeTime(timestamp: Long): UiText {
        val now = System.currentTimeMillis()
        // With second resolution and no flags, a timestamp 90 seconds in the past gives a string
        // such as "1 minute ago", and a future timestamp gives the "in …" form.
        val string = DateUtils.getRelativeTimeSpanString(
            timestamp,
            now,
            DateUtils.SECOND_IN_MILLIS,
            0
        )
        return UiText.fromString(string)
    }

    fun showInviteDialog(entity: NamedItem) {
        log(LogLevel2.Debug, "showInviteDialog: entity = ${entity.describe()}")
        events.value = Event.ShowInviteDialog(entity)
    }
}

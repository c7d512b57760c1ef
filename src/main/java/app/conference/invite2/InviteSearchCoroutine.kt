/*
 * Runs a search for one query as two concurrent coroutines in the given scope. One fetches up to
 * 50 contacts from offset 0, sorts them by name and stores them in `contacts`. The other fetches
 * up to 50 rooms, keeps the legacy ones, sorts them and stores them in `results`.
 */
package app.conference.invite2

import app.mibevo.MibevoContact
import app.mibevo.MibevoRoom
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlin.coroutines.EmptyCoroutineContext
import kotlin.jvm.internal.Ref

/**
 * Scope callback for SearchInviteViewModel.search; loads matching contacts and rooms in parallel.
 */
class InviteSearchCoroutine(
    private val scope: CoroutineScope,
    private val contacts: Ref.ObjectRef<List<MibevoContact>>,
    private val viewModel: SearchInviteViewModel,
    private val query: String,
    private val results: Ref.ObjectRef<List<MibevoRoom>>
) {
    /**
     * Only the room job is returned, so joining it waits for rooms only, and `contacts.element`
     * may still be unset when it completes.
     */
    suspend fun invokeSuspend(): Job {
        scope.launch(EmptyCoroutineContext) {
            val items = viewModel.contactsManager.fetchContacts(query, 0, 50)
            contacts.element = items.sortedWith(InviteNameComparator())
        }
        return scope.launch(EmptyCoroutineContext) {
            // The filter runs on the 50 fetched rooms, so fewer than 50 rooms can come back even
            // when more legacy rooms match.
            val items = viewModel.roomsManager.fetchRooms(query, 0, 50).filter {
                it.type.isLegacy
            }.sortedWith(InviteNameComparatorFiltered())

            results.element = items
        }
    }
    /**
     * Case-insensitive ordering makes "alice" and "Alice" compare equal, so the stable sort keeps
     * their fetched order.
     */
    class InviteNameComparator : Comparator<MibevoContact> {
        override fun compare(a: MibevoContact, b: MibevoContact): Int {
            return String.CASE_INSENSITIVE_ORDER.compare(a.name, b.name)
        }
    }

    class InviteNameComparatorFiltered : Comparator<MibevoRoom> {
        override fun compare(a: MibevoRoom, b: MibevoRoom): Int {
            return String.CASE_INSENSITIVE_ORDER.compare(a.name, b.name)
        }
    }
}

/*
 * Publishes contacts and legacy rooms as LiveData, each fed by collecting a manager flow in
 * viewModelScope and sorted by name ignoring case. totalCount is kept as the sum of both list
 * sizes, recomputed whenever either list is set.
 */
package app.contacts

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.network.ContactsManager
import app.network.ContactsRepository
import app.ui.base.BaseViewModel
import app.mibevo.MibevoContact
import app.mibevo.MibevoRoom
import kotlin.coroutines.EmptyCoroutineContext
import kotlinx.coroutines.launch

class ContactsViewModel(
	contactsManager: ContactsManager,
	roomsManager: ContactsRepository
) : BaseViewModel("ContactsViewModel") {

	val totalCount = MutableLiveData(0)
	val contacts = MutableLiveData(emptyList<MibevoContact>())
	val rooms = MutableLiveData(emptyList<MibevoRoom>())

	init {
		// LiveData created with a value delivers it on registration, so each observer also runs
		// once here.
		contacts.observeForever { updateTotalCount() }
		rooms.observeForever { updateTotalCount() }

		val contactsFlow = contactsManager.getContactsFlow()
		viewModelScope.launch(EmptyCoroutineContext) {
			contactsFlow.collect { list ->
				contacts.value = list
					.sortedWith(compareBy(String.CASE_INSENSITIVE_ORDER) { it.name })
			}
		}
		val roomsFlow = roomsManager.getRoomsFlow()
		viewModelScope.launch(EmptyCoroutineContext) {
			roomsFlow.collect { list ->
				rooms.value = list
					.filter { it.type.isLegacy }
					.sortedWith(compareBy(String.CASE_INSENSITIVE_ORDER) { it.name })
			}
		}
	}

	fun updateTotalCount() {
		// orEmpty counts a null list as zero.
		val contactsCount = contacts.value.orEmpty().size
		val roomsCount = rooms.value.orEmpty().size
		totalCount.value = contactsCount + roomsCount
	}

}

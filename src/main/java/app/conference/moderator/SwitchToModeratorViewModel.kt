/*
 * Holds the state of a screen that switches the user to moderator in one room. The room id comes
 * from the bundle's "id" entry. On creation it starts three collectors in viewModelScope that copy
 * auth status, connectivity and room data into LiveData. submitPin passes the current pin to
 * submitPinCoroutine, which writes its result back to message and events.
 */
package app.conference.moderator

import android.os.Bundle
import androidx.lifecycle.viewModelScope
import androidx.lifecycle.MutableLiveData
import app.login.credentials.ChangeObserver
import app.network.AuthSessionStore
import app.network.ContactsManager
import app.network.ContactsRepository
import app.network.NetworkProvider
import app.network.NetworkState
import app.ui.base.BaseViewModel
import app.utils.ContactListData
import app.utils.ProgressLiveData
import app.utils.UiText
import app.mibevo.MibevoRoom
import kotlin.coroutines.EmptyCoroutineContext
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.launch

internal class SwitchToModeratorViewModel(
	bundle: Bundle,
	authManager: NetworkProvider,
	connectionManager: NetworkState,
	roomsManager: ContactsRepository,
	contactsManager: ContactsManager,
	moderationManager: AuthSessionStore
) : BaseViewModel("SwitchToModeratorViewModel") {
	sealed class Event {
		object Success : Event()
	}

	val moderation: AuthSessionStore = moderationManager

	val events = ContactListData<Event>()

	/**
	 * A missing id becomes an empty string, and that string is used for both the room flow and the
	 * PIN submission.
	 */
	val roomId: String = bundle.getString("id").orEmpty()
	val room = MutableLiveData<MibevoRoom>(MibevoRoom.EMPTY)
	val pinInput = ProgressLiveData()
	val connected = MutableLiveData<Boolean>(false)
	val pin = MutableLiveData<String>("")
	val busy = MutableLiveData<Boolean>(false)
	val participantCount = MutableLiveData<Int>(0)
	val message = MutableLiveData<UiText>(UiText.EMPTY)
	val hint = MutableLiveData<String>("")

	init {
		pin.observeForever(ChangeObserver(this, 4))
		// UNDISPATCHED runs each collector on the calling thread up to its first suspension, so
		// collection begins before init returns.
		viewModelScope.launch(EmptyCoroutineContext, CoroutineStart.UNDISPATCHED) {
			authManager.statusFlow.collect {
				// participantCount takes the maximum room PIN length from each status the auth
				// flow emits.
				participantCount.setValue(it.capabilities.maximumRoomPinLength)
			}
		}
		viewModelScope.launch(EmptyCoroutineContext, CoroutineStart.UNDISPATCHED) {
			connectionManager.observeConnected().collect {
				connected.setValue(it)
			}
		}
		viewModelScope.launch(EmptyCoroutineContext, CoroutineStart.UNDISPATCHED) {
			roomsManager.getRoomFlow(roomId).collect {
				room.setValue(it)

				// The hint is looked up only when the room lists owners; otherwise it keeps
				// its previous value, empty at first.
				if (it.properties.owners.isNotEmpty()) {
					hint.setValue(contactsManager.loadContact(it.properties.owners.first(), true).name)
				}
			}
		}
	}

	fun submitPin() {
		// A null pin is sent as an empty string, and the launched job is passed to pinInput
		// through bindToJob.
		pinInput.bindToJob(viewModelScope.launch { submitPinCoroutine(pin.value.orEmpty()) }, 0)
	}
}

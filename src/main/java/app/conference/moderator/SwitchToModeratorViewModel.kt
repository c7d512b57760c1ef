package app.conference.moderator

import android.os.Bundle
import androidx.lifecycle.viewModelScope
import androidx.lifecycle.y_2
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
	/**
	 * Success is the only event, and it is sent only after the moderator switch returns without
	 * throwing.
	 */
	sealed class Event {
		object Success : Event()
	}

	val moderation: AuthSessionStore = moderationManager

	val events = ContactListData<Event>()

	val roomId: String = bundle.getString("id").orEmpty()
	val room = y_2<MibevoRoom>(MibevoRoom.EMPTY)
	val pinInput = ProgressLiveData()
	val connected = y_2<Boolean>(false)
	val pin = y_2<String>("")
	val busy = y_2<Boolean>(false)
	val participantCount = y_2<Int>(0)
	val message = y_2<UiText>(UiText.EMPTY)
	val hint = y_2<String>("")

	init {
		pin.f(ChangeObserver(this, 4))
		// UNDISPATCHED runs each collector on the calling thread up to its first suspension, so
		// all three subscriptions exist before init returns.
		viewModelScope.launch(EmptyCoroutineContext, CoroutineStart.UNDISPATCHED) {
			authManager.getStatusFlow().collect {
				participantCount.j(it.capabilities.participantCount)
			}
		}
		viewModelScope.launch(EmptyCoroutineContext, CoroutineStart.UNDISPATCHED) {
			connectionManager.observeConnected().collect {
				connected.j(it)
			}
		}
		viewModelScope.launch(EmptyCoroutineContext, CoroutineStart.UNDISPATCHED) {
			roomsManager.observeRoom(roomId).collect {
				room.j(it)

				// The hint is looked up only when the room lists contact ids; otherwise it keeps
				// its previous value, empty at first.
				if (it.properties.contactIds.isNotEmpty()) {
					hint.j(contactsManager.loadContact(nf.r_2.d0(it.properties.contactIds), true).name)
				}
			}
		}
	}
}

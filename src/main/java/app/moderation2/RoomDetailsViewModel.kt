/*
 * Backs a room details screen by turning repository, connectivity and media flows into LiveData
 * fields for the UI. The init block starts one viewModelScope coroutine per stream (connectivity,
 * name plus room, conference mode, moderation permissions) and each writes its results into the
 * MutableLiveData fields. CombinedLiveData fields then derive the edit and save flags from those
 * values. Each conference update goes through onConferenceChanged, which sets dialing and resets
 * the moderation pin when a conference finishes. Media is disabled at construction and released
 * when the model is cleared.
 */
package app.moderation2

import android.os.Bundle
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import analytics.Analytics
import app.mibevo.Conference
import app.mibevo.ConferenceRoomType
import app.mibevo.ConferenceState
import app.mibevo.MuteState
import app.mibevo.MibevoRoom
import app.mibevo.MibevoRoomProperties
import app.mibevo.MibevoVoiceOnlyState
import kotlinx.coroutines.flow.distinctUntilChanged
import app.flows.toLiveData
import app.contacts.ContactsList
import app.navigation.NavigationManager
import app.network.AuthSessionStore
import app.network.ConnectionRepository
import app.network.ContactsManager
import app.network.ContactsRepository
import app.network.NetworkState
import app.network.ServiceController
import app.permission.dialogs.PermissionsManager
import app.ui.base.BaseViewModel
import app.utils.CombinedLiveData
import app.utils.ContactListData
import app.utils.LogLevel2
import app.logging.Logger2
import app.utils.ProgressLiveData
import app.utils.UiText
import app.utils.trackProgress
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.launch
import app.utils.AccessToken

/**
 * The bundle is read only for "id", and contactsManager, connectionManager and moderationManager
 * are used only during init, so they are not kept as properties.
 */
class RoomDetailsViewModel(
	bundle: Bundle,
	contactsManager: ContactsManager,
	connectionManager: NetworkState,
	val roomsManager: ContactsRepository,
	val conferenceManager: ConnectionRepository,
	val conferenceMediaManager: ServiceController,
	val navigationManager: NavigationManager,
	val permissionsManager: PermissionsManager,
	val analytics: Analytics,
	moderationManager: AuthSessionStore
) : BaseViewModel("RoomDetailsViewModel") {

	/** Progress of the room actions (share, favourite, lock, schedule). */
	val jobs = ProgressLiveData()

	//settings
	val roomId = bundle.getString("id") ?: ""

	//public
	val events = ContactListData<RoomDetailsEvent>()
	val messages = ContactListData<ContactsList>()
	val roomState = MutableLiveData(MibevoRoom.EMPTY)
	val ownerName = MutableLiveData("")
	val isModerator = MutableLiveData(false)
	val canJoin = MutableLiveData(false)
	val moderationPin = MutableLiveData("")
	val isConnected = MutableLiveData(false)
	val pendingState = ProgressLiveData()
	/** True while the conference is being set up and the user is not yet admitted to it. */
	val dialing = MutableLiveData(false)
	val conferenceState: LiveData<MibevoVoiceOnlyState> = conferenceMediaManager.observeHealth().toLiveData(viewModelScope)
	val mediaState: LiveData<MuteState> = conferenceMediaManager.observeOptions().toLiveData(viewModelScope)
	val mediaDevices: LiveData<MuteState> = conferenceMediaManager.observeSnapshot().toLiveData(viewModelScope)
	/**
	 * The casts rely on the source order roomState, isModerator, moderationPin. A
	 * password-protected room is editable only by a moderator or once a pin is set; for example, a
	 * protected room with no moderator flag and an empty pin gives false. An unprotected room
	 * always gives true.
	 */
	val canEditRoom: LiveData<Boolean> = CombinedLiveData(roomState, isModerator, moderationPin) { data ->
		val room = data[0] as MibevoRoom
		val isModerator = data[1] as Boolean
		val pin = data[2] as String
		when {
			room.properties.isPasswordProtected -> isModerator || pin.isNotEmpty()
			else -> true
		}
	}
	val isLegacy = MutableLiveData(false)
	/**
	 * The casts follow the order jobs, pendingState, isLegacy. This is true while any room action
	 * is running. It is also true while the conference progress is active, but only for non-Legacy
	 * rooms, so a pending conference in a Legacy room counts only if a job is also running.
	 */
	val canSaveChanges: LiveData<Boolean> = CombinedLiveData(jobs, pendingState, isLegacy) { data ->
		val saveState = data[0] as ProgressLiveData.ProgressInfo
		val pendingState = data[1] as ProgressLiveData.ProgressInfo
		val islegacy = data[2] as Boolean
		saveState.inProgress || (pendingState.inProgress && !islegacy)
	}
	val isModeratorEnabled = MutableLiveData(false)
	val roomMembers = roomsManager.getBreakoutRoomsFlow(roomId).toLiveData(viewModelScope)

	init {

		//monitor connectivity to update UI
		viewModelScope.launch {
			// isConnected simply mirrors each value the connectivity stream emits.
			connectionManager.observeConnected().collect { isConnected.value = it }
		}

		//merge contactsManager and roomManager streams
		val nameAndRoom = combine(contactsManager.getNameFlow(), roomsManager.getRoomFlow(roomId)) { name, room -> Pair(name, room) }

		viewModelScope.launch {
			// distinctUntilChanged drops a pair equal to the previous one, so the LiveData fields
			// are not rewritten with identical values.
			nameAndRoom.distinctUntilChanged().collect { (name, room) ->
				// The owners are user ids: my own id decides the owner check
				val isModerator = name in room.properties.owners
				// For example, a members-only room seen by a name absent from owners gives canJoin
				// false.
				val canJoin = isModerator || !room.properties.isMembersOnly
				roomState.value = room
				ownerName.value = name
				this@RoomDetailsViewModel.isModerator.value = isModerator
				this@RoomDetailsViewModel.canJoin.value = canJoin
				this@RoomDetailsViewModel.isLegacy.value = room.type == ConferenceRoomType.Legacy
			}
		}

		// The conference mode flow is wrapped by trackProgress, which is given pendingState and a
		// predicate on state.isLive; every emitted Conference then reaches onConferenceChanged.
		val conf = conferenceManager.observeMode().trackProgress(pendingState) { it.state.isLive }
		viewModelScope.launch {
			conf.collect { onConferenceChanged(it) }
		}

		// Fetches the room properties once on start with the same true flag used after an errored
		// conference.
		viewModelScope.launch { roomsManager.getRoomProperties(roomId, true) }
		
		//media
		conferenceMediaManager.setEnabled(false)

		//monitor moderation state
		val breakoutRoomsAvailable = moderationManager.trackBreakoutRoomsAvailability()
		val permissions = roomsManager.getPermissionsFlow(roomId)
		// isModeratorEnabled is written on every emission, including false ones, so it falls back
		// when either source changes. Availability must be exactly true, so a null value also
		// fails.
		val checkEditable = combine(breakoutRoomsAvailable, permissions) { available, roomPermissions ->
			val editable = available == true && roomPermissions.owner
			isModeratorEnabled.value = editable
			editable
		}
		viewModelScope.launch {
			// Only true combinations pass, and each one fetches the room again before loading its
			// breakout rooms.
			checkEditable.filter { it }.collect {
				val room = roomsManager.getRoom(roomId)
				// If the room cannot be found, no breakout rooms are requested.
				if (room != null) roomsManager.getBreakoutRooms(room.id, AccessToken.EMPTY)
			}
		}
	}

	private suspend fun onConferenceChanged(conf: Conference) {
		// dialing is true only for a live state that is neither InCall nor Reconnecting. For
		// example, a live InCall state gives false.
		dialing.value = conf.state.isLive && conf.state !is ConferenceState.InCall && conf.state !is ConferenceState.Reconnecting
		//if the conference finished with an error - reload room properties
		when (val state = conf.state) {
			is ConferenceState.Finished -> {
				if (state.result.error) {
					Logger2.log(this, LogLevel2.Debug, "onConferenceChanged: error = ${state.result}, updating room properties")
					roomsManager.getRoomProperties(roomId, true)
				}
				// The pin is cleared on every finish, not only on errors, so canEditRoom for a
				// protected room falls back to the moderator flag.
				moderationPin.value = ""
			}
			else -> {}
		}
	}

	override fun onCleared() {
		// viewModelScope is cancelled when the model is cleared, so the release is launched in
		// GlobalScope and can still run.
		GlobalScope.launch { conferenceMediaManager.onRelease() }
		super.onCleared()
	}

	/**
	 * One-off screen events, each carrying the room id or room properties that the screen needs to
	 * act.
	 */
	sealed class RoomDetailsEvent {
		object NoneEvent : RoomDetailsEvent()
		data class ShowBreakoutRooms(val roomId: String) : RoomDetailsEvent()
		data class ShowError(val text: UiText) : RoomDetailsEvent()
		data class DeleteRoom(val roomId: String) : RoomDetailsEvent()
		data class ChangePassword(val roomId: String) : RoomDetailsEvent()
		data class ChangeModerationPin(val roomId: String) : RoomDetailsEvent()
		data class ShowShareInvite(val properties: MibevoRoomProperties) : RoomDetailsEvent()
		data class ShowCalendarInvite(val properties: MibevoRoomProperties) : RoomDetailsEvent()
	}
}

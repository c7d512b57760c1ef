/*
 * Backs a screen that changes a room's moderator PIN. It reads the room id from the Bundle,
 * mirrors the room, the connection state and the PIN length limits into LiveData, and checks the
 * entered PIN against the minimum length. savePin takes a snapshot of the entered PIN and runs the
 * save in viewModelScope. The job is bound to events for progress, while state carries the Saved
 * or Error outcome.
 */
package app.moderation2

import android.os.Bundle
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.asFlow
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch
import app.network.AuthSessionStore
import app.network.ContactsRepository
import app.network.NetworkProvider
import app.network.NetworkState
import app.mibevo.MibevoRoom
import app.ui.base.BaseViewModel
import app.utils.ContactListData
import app.utils.ProgressLiveData
import app.utils.UiText
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

class RoomChangeModerationPinViewModel(
    bundle: Bundle,
    authManager: NetworkProvider,
    connectionManager: NetworkState,
    val roomsManager: ContactsRepository,
    val moderationManager: AuthSessionStore
) : BaseViewModel(
    "RoomChangeModerationPinViewModel"
) {
    sealed class State {
        object Saved : State()
        data class Error(val text: UiText) : State()
    }
    val state = ContactListData<State>()
    /**
     * A missing "id" gives an empty roomId, which is then still used for the room flow and for
     * saving.
     */
    val roomId = bundle.getString("id").orEmpty()
    /**
     * Holds MibevoRoom.EMPTY until the room flow emits for this room.
     */
    val room = MutableLiveData(MibevoRoom.EMPTY)
    val events = ProgressLiveData()
    val canSave = MutableLiveData(false)
    val pin = MutableLiveData("")
    val pinValid = MutableLiveData(false)
    val pinLength = MutableLiveData(0)
    val pinLimit = MutableLiveData(0)

    init {
        // The entered PIN is valid once it reaches the minimum length of the current capabilities
        combine(pin.asFlow(), authManager.statusFlow) { s, u -> s to u.capabilities }.onEach {
            val (s, c) = it
            pinLength.value = c.minimumRoomPinLength
            pinLimit.value = c.maximumRoomPinLength
            // With a minimum of 4, "123" is invalid and "1234" is valid.
            pinValid.value = s.length >= c.minimumRoomPinLength
        }.launchIn(viewModelScope)
        authManager.statusFlow.onEach {
            pinLength.value = it.capabilities.minimumRoomPinLength
            pinLimit.value = it.capabilities.maximumRoomPinLength
        }.launchIn(viewModelScope)
        // Saving is allowed only while connected, and canSave follows every connectivity emission.
        connectionManager.observeConnected().onEach {
            canSave.value = it
        }.launchIn(viewModelScope)
        roomsManager.getRoomFlow(roomId).onEach {
            room.value = it
        }.launchIn(viewModelScope)
    }

    /** Sets the entered PIN as the room's moderator PIN; [state] reports the outcome. */
    fun savePin() {
        // Reads the PIN once here, so later edits don't change the PIN being saved; a null value
        // becomes an empty string.
        val newPin = pin.value.orEmpty()
        events.bindToJob(viewModelScope.launch { savePinCoroutine(newPin) }, 0)
    }
}

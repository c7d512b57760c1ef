/*
 * Creates a room from the name the user typed and reports how it went. createRoom clears the
 * feedback, marks status as Started, then launches a coroutine tracked by requests. That coroutine
 * creates the room, enables it through the repository, emits Event.Created and shows a success
 * message. A RoomCreateException instead turns its result code into a feedback text. canSubmit
 * combines the network connection with isConnected.
 */
package rooms

import android.util.Log
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.contacts.ContactsList
import app.flows.toLiveData
import app.logging.Logger2
import app.login.credentials.ChangeObserver
import app.network.ContactsRepository
import app.network.NetworkState
import app.room.join.RoomEntry
import app.ui.base.BaseViewModel
import app.utils.CombinedLiveData
import app.utils.LogLevel2
import app.utils.MessageHelper
import app.utils.ProgressLiveData
import app.utils.ContactListData
import app.utils.UiText
import app.flows.launchNow
import com.mibevo.MibevoClient.Endpoint.User.UserRoomCreateResult as Res
import com.mibevo.neomobile.R
import com.mibevo.neomobile.bl.api.exceptions.RoomCreateException

class RoomCreateViewModel(
    connectionManager: NetworkState,
    private val roomsManager: ContactsRepository
) : BaseViewModel("RoomCreateViewModel") {

    /**
     * Starts false, so canSubmit reports false until this is set to true.
     */
    val isConnected: MutableLiveData<Boolean> = MutableLiveData(false)

    /**
     * Gets Event.Created once a room has been created and enabled.
     */
    val events: ContactListData<Event> = ContactListData()

    val status: ContactListData<ContactsList> = ContactListData()

    val roomName: MutableLiveData<String> = MutableLiveData("")

    /**
     * Holds the text shown after a failed create; createRoom resets it to EMPTY first, so an
     * earlier error does not stay on screen.
     */
    val feedback: MutableLiveData<UiText> = MutableLiveData(UiText.EMPTY)

    val requests: ProgressLiveData = ProgressLiveData()

    // True only while both sources report true
    val canSubmit: LiveData<Boolean> = CombinedLiveData(
        arrayOf<LiveData<*>>(
            connectionManager.observeConnected().toLiveData(viewModelScope),
            isConnected
        )
    ) { it[0] as Boolean && it[1] as Boolean }

    init {
        // observeForever ties this observer to no lifecycle, so it sees every change of roomName.
        roomName.observeForever(ChangeObserver(this, 6))
    }

    /**
     * Created is the only event, so observers need handle just one case.
     */
    sealed class Event {
        object Created : Event()
    }

    fun createRoom() {
        // A null value becomes "" and outer spaces are dropped, so "  Lobby " is sent as "Lobby".
        val name = roomName.value.orEmpty().trim()
        Logger2.log(this, LogLevel2.Debug, "createRoom -> name = $name")
        feedback.value = UiText.EMPTY
        // Status is set before the coroutine starts, so observers see Started even if the request
        // fails at once.
        status.value = ContactsList.Started
        requests.bindToJob(viewModelScope.launchNow {
            try {
                val entry = RoomEntry.Topic(name)
                val room = roomsManager.createRoom(entry)
                // The room is enabled only after createRoom returns it. Only RoomCreateException
                // is caught below, so any other exception from either call leaves this block
                // unhandled.
                roomsManager.setEnabled(room.id, true)
                Logger2.log(this@RoomCreateViewModel, LogLevel2.Debug, "createRoom -> success")
                events.value = Event.Created
                // The trimmed name is put into the success text.
                MessageHelper.showMessage(UiText.Resource(R.string.CREATEROOM__favorite_result_success, arrayOf(name)))
            } catch (e: RoomCreateException) {
                Logger2.log(this@RoomCreateViewModel, LogLevel2.Error, "createRoom -> failed\n${e.message}\n${Log.getStackTraceString(e)}")
                // Unauthorized and NotFound share one message, and OK gives empty feedback. Any
                // result not listed falls to the generic failure text.
                feedback.value = when (e.result) {
                    Res.MIBEVO_USERROOMCREATERESULT_OK -> UiText.EMPTY
                    Res.MIBEVO_USERROOMCREATERESULT_NoResponse -> UiText.fromResource(R.string.ERRORS__timeout)
                    Res.MIBEVO_USERROOMCREATERESULT_Unauthorized, Res.MIBEVO_USERROOMCREATERESULT_NotFound -> UiText.fromResource(R.string.CREATEROOM__feedback_failure_unauthorized)
                    Res.MIBEVO_USERROOMCREATERESULT_MiscLocalError -> UiText.fromResource(R.string.ERRORS__local_error)
                    Res.MIBEVO_USERROOMCREATERESULT_MiscRemoteError -> UiText.fromResource(R.string.ERRORS__format_is_not_supported)
                    Res.MIBEVO_USERROOMCREATERESULT_DuplicateName -> UiText.fromResource(R.string.CREATEROOM__feedback_failure_duplicate_name)
                    Res.MIBEVO_USERROOMCREATERESULT_LimitReached -> UiText.fromResource(R.string.CREATEROOM__feedback_failure_limit_reached)
                    Res.MIBEVO_USERROOMCREATERESULT_NotSupported -> UiText.fromResource(R.string.CREATEROOM__feedback_failure_not_supported)
                    else -> UiText.fromResource(R.string.CREATEROOM__feedback_failure)
                }
            }
        }, 0
        )
    }
}

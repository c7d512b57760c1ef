/*
 * Tracks a breakout room transfer for the dialog by collecting two flows from the connection
 * repository in the view model scope. The first maps each distinct stats value to a flag that is
 * true only for ConferenceMatcher.Any. The second reacts only to ById stats, switches to the
 * latest mode flow, drops modes with an empty API name and looks up the room to publish its
 * display name.
 */
package breakout.transfer

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.logging.Logger2
import app.ui.base.BaseViewModel
import app.network.ConnectionRepository
import app.network.ContactsRepository
import app.utils.LogLevel2
import app.mibevo.ConferenceMatcher
import kotlin.coroutines.EmptyCoroutineContext
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch

internal class BreakoutRoomTransferViewModel(
    roomsManager: ContactsRepository,
    conferenceManager: ConnectionRepository,
) : BaseViewModel("BreakoutRoomTransferViewModel") {
    val isTransferActive = MutableLiveData(false)
    val roomName = MutableLiveData("")

    init {
        val transferStates = conferenceManager
            .observeStats()
            .distinctUntilChanged()
        viewModelScope.launch(EmptyCoroutineContext) {
            transferStates.collect { state ->
                Logger2.log(this@BreakoutRoomTransferViewModel, LogLevel2.Debug, "trackTransferState = $state")
                isTransferActive.setValue(state is ConferenceMatcher.Any)
            }
        }

        // flatMapLatest cancels the previous mode collection whenever new distinct ById stats
        // arrive, so only the newest transfer's mode is followed.
        val transferRooms = conferenceManager
            .observeStats()
            .filterIsInstance<ConferenceMatcher.ById>()
            .distinctUntilChanged()
            .flatMapLatest { stats ->
                conferenceManager.observeMode()
            }.filter { it.apiNameOrEmpty.isNotEmpty() }
            .distinctUntilChanged()
            .map { roomsManager.getRoom(it.apiNameOrEmpty) }
        viewModelScope.launch(EmptyCoroutineContext) {
            transferRooms.collect { room ->
                Logger2.log(this@BreakoutRoomTransferViewModel, LogLevel2.Debug, "transfer roomName = ${room?.displayName}")
                // getRoom may return null, so roomName can become null despite its empty-string
                // start.
                roomName.setValue(room?.displayName)
            }
        }
    }
}

/*
 * Lets a user set a room's password and exposes the state that screen needs: the room, the
 * connection status, the typed password, whether it is valid and the allowed length bounds. Each
 * value is a LiveData that flows from the injected managers keep filled, collected in
 * viewModelScope from init. updatePassword reads the room's properties again, copies them with the
 * new password and writes them back. It reports Success or Error once through events, and
 * updateJob follows the write's progress.
 */
package app.moderation2

import android.os.Bundle
import android.util.Log
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.asFlow
import androidx.lifecycle.viewModelScope
import app.logging.log
import app.mibevo.MibevoRoom
import app.network.ContactsRepository
import app.network.NetworkProvider
import app.network.NetworkState
import app.utils.toAccessToken
import app.ui.base.BaseViewModel
import app.utils.ContactListData
import app.utils.LogLevel2
import app.utils.ProgressLiveData
import app.utils.UiText
import com.mibevo.neomobile.R
import kotlin.coroutines.cancellation.CancellationException
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.launch

class RoomChangePasswordViewModel(
    bundle: Bundle,
    authManager: NetworkProvider,
    connectionManager: NetworkState,
    private val roomsManager: ContactsRepository,
) : BaseViewModel(TAG) {

    sealed class UiState {
        object Success : UiState()
        data class Error(val text: UiText) : UiState()
    }

    companion object {
        private const val TAG = "RoomChangePasswordViewModel"
    }

    val events = ContactListData<UiState>()

    /**
     * A missing "id" becomes an empty string, which is passed unchanged to every roomsManager call
     * below.
     */
    private val roomId = bundle.getString("id") ?: ""
    val room = MutableLiveData(MibevoRoom.EMPTY)
    val updateJob = ProgressLiveData()
    val connected = MutableLiveData(false)
    val password = MutableLiveData("")
    val isPasswordValid = MutableLiveData(false)
    val minLength = MutableLiveData(0)
    val maxLength = MutableLiveData(0)

    init {
        // combine emits only after both sources have produced a value, then again whenever either
        // changes.
        val passwordWithCapabilities = combine(
            password.asFlow(),
            authManager.statusFlow
        ) { password, status -> Pair(password, status.capabilities) }
        viewModelScope.launch(start = CoroutineStart.UNDISPATCHED) {
            passwordWithCapabilities.collect { (password, capabilities) ->
                minLength.value = capabilities.minimumRoomPinLength
                maxLength.value = capabilities.maximumRoomPinLength
                // Only the minimum is checked; with a minimum of 4, "123" is invalid and "1234" is
                // valid, and a longer text stays valid whatever the maximum.
                isPasswordValid.value = password.length >= capabilities.minimumRoomPinLength
            }
        }

        val statusFlow = authManager.statusFlow
        // Fills the same bounds from status alone, so they update even when no password value has
        // arrived.
        viewModelScope.launch(start = CoroutineStart.UNDISPATCHED) {
            statusFlow.collect {
                minLength.value = it.capabilities.minimumRoomPinLength
                maxLength.value = it.capabilities.maximumRoomPinLength
            }
        }

        val connectedFlow = connectionManager.observeConnected()
        viewModelScope.launch(start = CoroutineStart.UNDISPATCHED) {
            connectedFlow.collect { connected.value = it }
        }

        val roomFlow = roomsManager.getRoomFlow(roomId)
        viewModelScope.launch(start = CoroutineStart.UNDISPATCHED) {
            roomFlow.collect { room.value = it }
        }
    }

    fun updatePassword(password: String) {
        // Logs only whether the password is non-empty, never its text.
        log(LogLevel2.Debug, "updatePassword: password = ${password.isNotEmpty()}")
        // room starts as MibevoRoom.EMPTY, so this returns only after a collected value was null.
        if (room.value == null) {
            return
        }

        updateJob.bindToJob(viewModelScope.launch(start = CoroutineStart.UNDISPATCHED) {
            // Properties are read with refresh = true before copying, so only the three password
            // fields differ from what this call returns.
            val properties = roomsManager.getRoomProperties(roomId, refresh = true)
            val updated = properties.copy(
                hasPassword = true,
                isPasswordProtected = password.isNotEmpty(),
                password = password.toAccessToken()
            )
            try {
                roomsManager.updateRoomProperties(roomId, updated)
                log(LogLevel2.Debug, "updatePassword: success")
                events.value = UiState.Success
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                log(LogLevel2.Error, "updatePassword: failed\n${e.message}\n${Log.getStackTraceString(e)}")
                events.value = UiState.Error(UiText.fromResource(R.string.ERRORS__error))
            }
        }, 0)
    }
}

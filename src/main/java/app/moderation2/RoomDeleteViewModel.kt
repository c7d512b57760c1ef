/*
 * Holds the state for deleting one room. The id comes from the bundle, canDelete mirrors the
 * connection state as LiveData, and deleteRoom posts its results to state as DeleteState values.
 */
package app.moderation2

import android.os.Bundle
import androidx.lifecycle.viewModelScope
import app.flows.toLiveData
import app.network.ContactsRepository
import app.network.NetworkState
import app.ui.base.BaseViewModel
import app.utils.ContactListData
import app.utils.ProgressLiveData
import app.utils.UiText

class RoomDeleteViewModel(
    bundle: Bundle,
    connectionManager: NetworkState,
    val roomsManager: ContactsRepository
) : BaseViewModel("RoomDeleteViewModel") {

    /**
     * A missing "id" entry gives an empty string rather than null, and that value is used both for
     * the room flow and for deletion.
     */
    val roomId = bundle.getString("id") ?: ""

    val state = ContactListData<DeleteState>()
    val loadingTracker = ProgressLiveData()

    init {
        roomsManager.getRoomFlow(roomId).toLiveData(viewModelScope)
    }

    val canDelete = connectionManager.observeConnected().toLiveData(viewModelScope)

    sealed class DeleteState {
        // Equality uses only roomId, so DeleteSuccess("a") equals another DeleteSuccess("a") and
        // both have the same hash.
        class DeleteSuccess(val roomId: String) : DeleteState() {
            override fun equals(other: Any?): Boolean {
                if (this === other) return true
                if (other !is DeleteSuccess) return false
                if (roomId != other.roomId) return false
                return true
            }

            override fun hashCode(): Int {
                return roomId.hashCode()
            }

            override fun toString(): String {
                return "Deleted(id=$roomId)"
            }
        }

        // Equality and hash depend only on the UiText.
        class DeleteError(val error: UiText) : DeleteState() {
            override fun equals(other: Any?): Boolean {
                if (this === other) return true
                if (other !is DeleteError) return false
                if (error != other.error) return false
                return true
            }

            override fun hashCode(): Int {
                return error.hashCode()
            }

            override fun toString(): String {
                return "Error(text=$error)"
            }
        }
    }
}

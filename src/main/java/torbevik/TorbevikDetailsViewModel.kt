package torbevik

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.flows.toLiveData
import app.torbevik.PairingState
import app.torbevik.TorbevikManager
import app.ui.base.BaseViewModel
import app.ui.base.ViewModelObserver
import app.utils.ContactListData
import app.utils.UiText

class TorbevikDetailsViewModel(
    val torbevikManager: TorbevikManager
) : BaseViewModel("TorbevikDetailsViewModel") {

    /**
     * Mirrors the manager's pairing state, collected in viewModelScope, so collection ends when
     * this view model is cleared.
     */
    val state: LiveData<PairingState> = torbevikManager.observeState().toLiveData(viewModelScope)
    val stepIndex = MutableLiveData(0)
    val statusText = MutableLiveData<UiText>(UiText.EMPTY)
    val loading = MutableLiveData(false)

    val actions = ContactListData<Action>()

    /**
     * observeForever has no lifecycle owner, so changes arrive even while no view is attached.
     */
    init {
        // Reacts to every pairing state change of the device
        state.observeForever(ViewModelObserver(this, 7))
    }

    enum class Action {
        OpenDeviceDialog,
        OpenChangeNetwork
    }
}

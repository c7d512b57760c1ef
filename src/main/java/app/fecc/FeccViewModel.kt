/*
 * Exposes the stored never-show flag as live data. On close it emits a Close event and then stores
 * the flag's current value, treating a null value as false.
 */
package app.fecc

import app.prefs.PrefsStore
import app.utils.ContactListData
import app.ui.base.BaseViewModel
import androidx.lifecycle.MutableLiveData
import app.logging.Logger2
import app.utils.LogLevel2

class FeccViewModel(private val settings : PrefsStore) : BaseViewModel(TAG) {

    val closeEvents = ContactListData<FeccViewModelEvent>()
    val neverShow = MutableLiveData(settings.remoteCameraDialogNeverShowing.get())

    fun onCloseClicked() {
        val hide = neverShow.value ?: false
        Logger2.log(this, LogLevel2.Debug, "close: neverShow = $hide")
        closeEvents.setValue(FeccViewModelEvent.Close)
        settings.remoteCameraDialogNeverShowing.set(hide)
    }


    companion object {
        private const val TAG = "FeccViewModel"
    }

    enum class FeccViewModelEvent{
        Close
    }
}

package breakout.transfer

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch
import app.network.AuthSessionStore
import app.ui.base.BaseViewModel
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.filter
import kotlin.coroutines.EmptyCoroutineContext

/**
 * View model that holds the latest non-blank message from the moderation manager.
 *
 * @property message Data that holds the message to display
 */
class ModeratorMessageViewModel(
    moderationManager: AuthSessionStore
) : BaseViewModel("BreakoutRoomTransferViewModel") {

    /** Message that is displayed in the dialog */
    val message = MutableLiveData<String?>("")

    init {
        viewModelScope.launch(EmptyCoroutineContext) {
            // Blank tokens are dropped, so message keeps the last non-blank value and starts as
            // the empty string.
            val handler = moderationManager.getTokenFlow()
                    .filter { !it.isNullOrBlank() }

            // Each assignment finishes at once, so collectLatest still applies every value in
            // order.
            handler.collectLatest {
                message.value = it
            }
        }
    }
}

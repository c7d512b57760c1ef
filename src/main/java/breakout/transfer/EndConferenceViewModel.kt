package breakout.transfer

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch
import app.logging.Logger2
import app.network.AuthSessionStore
import app.network.ConnectionRepository
import app.ui.base.BaseViewModel
import app.utils.ContactListData
import app.utils.LogLevel2
import app.mibevo.ConferenceMatcher
import app.mibevo.ExitReason
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.filterIsInstance
import kotlin.coroutines.EmptyCoroutineContext

/**
 * View model of the end conference dialog.
 *
 * @property conferenceManager Manager of the conference
 * @property moderationManager Manager of the moderation
 */
class EndConferenceViewModel(
        private val conferenceManager: ConnectionRepository,
        private val moderationManager: AuthSessionStore
) : BaseViewModel("EndConferenceViewModel") {

    /**
     * The only event the dialog reacts to; the fragment's when handles just this value.
     */
    enum class EndConferenceEvent {
        Dismiss
    }

    val dismissEvents = ContactListData<EndConferenceEvent>()

    init {
        // Close the dialog once the conference reports the matching state
        viewModelScope.launch(EmptyCoroutineContext) {
            // Only ConferenceMatcher.Any values pass, and each one sends Dismiss, so repeated
            // matches dismiss again.
            val handler = conferenceManager.observeStats()
                    .filterIsInstance<ConferenceMatcher.Any>()

            // This collection keeps running for the view model's lifetime and stops when
            // viewModelScope is cancelled.
            handler.collect {
                dismissDialog()
            }
        }
    }

    /**
     * Ends the conference with the [ExitReason.Finished] reason
     */
    fun onEndConferenceClicked() {
        viewModelScope.launch(EmptyCoroutineContext) {
            // The dialog is not dismissed here; it closes once observeStats emits a
            // ConferenceMatcher.Any.
            conferenceManager.configure(ExitReason.Finished)
        }
    }

    /**
     * Sends the breakout rooms back to the main room
     */
    fun onExitRoomClicked() {
        moderationManager.redirectToMainRoom()
    }

    /**
     * Dismisses the dialog
     */
    fun dismissDialog() {
        Logger2.log(this, LogLevel2.Debug, "dismissDialog")
        dismissEvents.setValue(EndConferenceEvent.Dismiss)
    }
}

package app.incall

import app.utils.LogLevel2
import app.logging.Logger2
import app.popup.PopupItem

/**
 * This class is an implementation of (PopupItem) -> Unit that logs the
 * audio-only change and refreshes the conference media.
 */
class AudioOnlyChangedHandler(private val viewModel: InCallViewModel) : (PopupItem) -> Unit {
    override fun invoke(item: PopupItem) {
        // A null or false selection logs as muted; only an explicit true counts as unmuted.
        Logger2.log(viewModel, LogLevel2.Debug, "onAudioOnlyChanged: muted = ${item.selectedLiveData.value != true}")
        viewModel.conferenceMediaManager.refresh()
    }
}

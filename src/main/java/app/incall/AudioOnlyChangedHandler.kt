package app.incall

import app.utils.LogLevel2
import app.logging.Logger2
import com.mibevo.neomobile.ui.conference.in_call.jump_bar.JumpBarItem

/**
 * This class is an implementation of (JumpBarItem) -> Unit that logs the
 * audio-only change and refreshes the conference media.
 */
class AudioOnlyChangedHandler(private val viewModel: InCallViewModel) : (JumpBarItem) -> Unit {
    override fun invoke(item: JumpBarItem) {
        // A null or false selection logs as muted; only an explicit true counts as unmuted.
        Logger2.log(viewModel, LogLevel2.Debug, "onAudioOnlyChanged: muted = ${item.selectedLiveData.value != true}")
        viewModel.conferenceMediaManager.refresh()
    }
}

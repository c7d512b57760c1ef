/*
 * Mirrors each caption state onto the captions button and the enabled flag, and raises a notice on
 * errors.
 */
package app.incall

import app.popup.PopupItem
import app.utils.UiText
import pelrator.CaptionState
import com.mibevo.neomobile.R
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.FlowCollector

class CaptionStateSink(private val scope: CoroutineScope, private val viewModel: InCallViewModel) : FlowCollector<CaptionState> {
    override suspend fun emit(value: CaptionState) {
        // Only Active counts as enabled; every other state, Error included, turns captions off and
        // shows the default button state.
        viewModel.ccEnabledLiveData.value = value == CaptionState.Active
        viewModel.ccButton.selectedLiveData.value = value == CaptionState.Active
        viewModel.ccButton.stateLiveData.value = when (value) {
            CaptionState.Active -> PopupItem.SELECTED_STATE
            else -> PopupItem.DEFAULT_STATE
        }
        // Error also posts a notification anchored to the captions button; other states leave the
        // current notification unchanged.
        if (value == CaptionState.Error) {
            viewModel.notificationLiveData.value = InCallViewModel.JumpBarItemInfo(viewModel.ccButton, UiText.fromResource(R.string.CONFERENCE__closed_captioning_error_notice))
        }
    }
}

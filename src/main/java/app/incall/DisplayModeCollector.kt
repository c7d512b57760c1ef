/*
 * Maps each Boolean onto the volume boost button's state: true selects it with
 * PopupItem.SELECTED_STATE, and false resets it to PopupItem.DEFAULT_STATE.
 */
package app.incall

import app.popup.PopupItem
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.FlowCollector

internal class DisplayModeCollector(
    private val scope: CoroutineScope,
    private val viewModel: InCallViewModel,
) : FlowCollector<Boolean> {
    override suspend fun emit(value: Boolean) {
        viewModel.volumeBoostButton.stateLiveData.value = if (value) {
            PopupItem.SELECTED_STATE
        } else {
            PopupItem.DEFAULT_STATE
        }
    }
}

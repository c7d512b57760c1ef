/*
 * Runs as a mapLatest transform that sets the blur button's state to selected for true and to the
 * default state for false.
 */
package app.incall

import app.popup.PopupItem

internal class DisplayModeLatestCollector(
    private val viewModel: InCallViewModel,
) : suspend (Boolean) -> Unit {
    override suspend fun invoke(value: Boolean) {
        viewModel.blurButton.stateLiveData.value = if (value) {
            PopupItem.SELECTED_STATE
        } else {
            PopupItem.DEFAULT_STATE
        }
    }
}

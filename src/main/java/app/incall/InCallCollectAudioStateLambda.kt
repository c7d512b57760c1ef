package app.incall

import app.popup.PopupItem
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * This class collects flow of type [Boolean] and mirrors each value
 * into the selection and state of the raise-hand button.
 */
class InCallCollectAudioStateLambda(private val flow: Flow<Boolean>, private val viewModel: InCallViewModel) {
    /**
     * Call on the main thread, because emit writes LiveData values directly.
     */
    suspend operator fun invoke(scope: CoroutineScope) {
        flow.collect(AudioStateCollector(viewModel, scope))
    }

    class AudioStateCollector(private val viewModel: InCallViewModel, private val scope: CoroutineScope) : FlowCollector<Boolean> {
        override suspend fun emit(value: Boolean) {
            viewModel.raiseHandButton.selectedLiveData.value = value
            // Set right after the selection with no suspension between, so true always pairs with
            // SELECTED_STATE.
            viewModel.raiseHandButton.stateLiveData.value = if (value) PopupItem.SELECTED_STATE else PopupItem.DEFAULT_STATE
        }
    }
}

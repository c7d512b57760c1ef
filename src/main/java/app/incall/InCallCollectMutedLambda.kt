package app.incall

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * This class collects flow of type [Boolean] and mirrors each value
 * into the enabled state of the chat button.
 */
class InCallCollectMutedLambda(private val flow: Flow<Boolean>, private val viewModel: InCallViewModel) {
    /**
     * Call on the main thread, because emit writes LiveData.value directly.
     */
    suspend operator fun invoke(scope: CoroutineScope) {
        flow.collect(MutedStateCollector(viewModel, scope))
    }

    class MutedStateCollector(private val viewModel: InCallViewModel, private val scope: CoroutineScope) : FlowCollector<Boolean> {
        override suspend fun emit(value: Boolean) {
            // Each value replaces the flag: true enables the chat button, false disables it.
            viewModel.chatButton.enabledLiveData.value = value
        }
    }
}

package app.incall

import kotlinx.coroutines.CoroutineScope

class RaiseHandClickedCoroutine(
    private val viewModel: InCallViewModel
) : suspend CoroutineScope.() -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // Clicking always toggles; no selected state is checked first.
        viewModel.moderationManager.toggleRaiseHand()
    }
}

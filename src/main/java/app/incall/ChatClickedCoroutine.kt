/*
 * Suspending block that reads the chat manager's enabled flag once and posts ShowChat or HideChat
 * into the view model's call screen state.
 */
package app.incall

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.first

class ChatClickedCoroutine(
    private val viewModel: InCallViewModel
) : suspend CoroutineScope.() -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // first() suspends until observeEnabled emits once; any value other than true maps to
        // HideChat.
        viewModel.callScreenState.value = when (viewModel.chatManager.observeEnabled.first()) {
            true -> InCallViewModel.InCallEvent.ShowChat
            else -> InCallViewModel.InCallEvent.HideChat
        }
    }
}

/*
 * Opens the settings menu. It reads the current session from torbevikManager, checks whether the
 * session is configured, and posts a ShowMenu state that MenuObserver renders as a popup.
 */
package elvafen

import kotlinx.coroutines.flow.first
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope

internal suspend fun ElvaFenViewModel.showMenuCoroutine() {
    // first() suspends until the flow emits, so the menu event is posted only after a session
    // value arrives.
    menuEvents.setValue(ElvaFenViewModel.MenuState.ShowMenu(torbevikManager.sessionFlow.first().isConfigured()))
}

/**
 * Launched by the guest form's menu button.
 */
class ShowMenuCoroutine(
    completion: Continuation<Any?>?,
    private val viewModel: ElvaFenViewModel,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        viewModel.showMenuCoroutine()
    }
}

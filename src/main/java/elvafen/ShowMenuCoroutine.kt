package elvafen

import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.first

internal suspend fun ElvaFenViewModel.showMenuCoroutine() {
    // first() suspends until the configuration flow emits its first value.
    menuEvents.setValue(ElvaFenViewModel.MenuState.ShowMenu(torbevikManager.sessionFlow.first().isConfigured()))
}

/**
 * The guest form's menu button action, as its binding launches it.
 */
class ShowMenuCoroutine(
    completion: Continuation<Any?>?,
    private val viewModel: ElvaFenViewModel,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        viewModel.showMenuCoroutine()
    }
}

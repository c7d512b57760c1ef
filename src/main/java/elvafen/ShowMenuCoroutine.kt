package elvafen

import kotlinx.coroutines.flow.first

internal suspend fun ElvaFenViewModel.showMenuCoroutine() {
    // first() suspends until the configuration flow emits its first value.
    menuEvents.setValue(ElvaFenViewModel.MenuState.ShowMenu(torbevikManager.sessionFlow.first().isConfigured()))
}

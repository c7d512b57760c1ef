package elvafen

import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope

internal suspend fun ElvaFenViewModel.cancelLaunchCoroutine() {
    // Session teardown runs while navigation is locked.
    navigationManager.lockNavigation {
        guestManager.finishSession()
    }
}

/**
 * The guest form's cancel action, as its binding launches it.
 */
class CancelLaunchCoroutine(
    completion: Continuation<Any?>?,
    private val viewModel: ElvaFenViewModel,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        viewModel.cancelLaunchCoroutine()
    }
}

/*
 * Cancels the guest session by running guestManager.finishSession inside navigationManager's lock;
 * the class wraps that call as a suspend function taking a CoroutineScope.
 */
package elvafen

import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope

internal suspend fun ElvaFenViewModel.cancelLaunchCoroutine() {
    navigationManager.lockNavigation {
        guestManager.finishSession()
    }
}

/**
 * Launched by the guest form's cancel button.
 */
class CancelLaunchCoroutine(
    completion: Continuation<Any?>?,
    private val viewModel: ElvaFenViewModel,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        viewModel.cancelLaunchCoroutine()
    }
}

package app.rendafen

import app.logging.log
import app.utils.LogLevel2

/**
Runs the cancel action through the navigation manager
 */
suspend fun cancelCoroutine(model: RendaFenViewModel) = model.navigationManager.lockNavigation {
    log(model, LogLevel2.Debug, "lock and disconnect...")
    model.guestManager.finishSession()
}

/**
 * Launched by the rejoin screen's cancel button.
 */
class CancelCoroutine(
    completion: kotlin.coroutines.Continuation<Any?>?,
    private val viewModel: RendaFenViewModel,
) : suspend (kotlinx.coroutines.CoroutineScope) -> Unit {
    override suspend fun invoke(scope: kotlinx.coroutines.CoroutineScope) {
        cancelCoroutine(viewModel)
    }
}

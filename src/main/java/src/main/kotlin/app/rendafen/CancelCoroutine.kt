package app.rendafen

import app.logging.log
import app.utils.LogLevel2
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope

/**
Runs the cancel action through the navigation manager
 */
suspend fun cancelCoroutine(model: RendaFenViewModel) = model.navigationManager.lockNavigation {
    log(model, LogLevel2.Debug, "lock and disconnect...")
    model.guestManager.finishSession()
}

/**
 * The rejoin form's cancel action, as its binding launches it.
 */
class CancelCoroutine(
    completion: Continuation<Any?>?,
    private val model: RendaFenViewModel,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        cancelCoroutine(model)
    }
}

/*
 * Ends the call by passing ExitReason.Finished to the connection repository's configure, wrapped
 * as a suspending block that takes a coroutine scope.
 */
package reconnection

import app.mibevo.ExitReason
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope

/**
 * An extension on the view model, so the block can reach its internal conferenceManager.
 */
internal suspend fun ReconnectionViewModel.finishCall() {
    conferenceManager.configure(ExitReason.Finished)
}

/**
 * Finishes the call; launched by the reconnection screen's finish button.
 */
class FinishCallCoroutine(
    completion: Continuation<Any?>?,
    private val viewModel: ReconnectionViewModel,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        viewModel.finishCall()
    }
}

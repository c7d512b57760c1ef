/*
 * Suspending block that configures the conference manager with ExitReason.Finished;
 * EndCallClickedCoroutine launches it when the mode has no external parent.
 */
package app.incall

import app.mibevo.ExitReason
import kotlinx.coroutines.CoroutineScope

class EndCallFinishedCoroutine(
    private val viewModel: InCallViewModel
) : suspend CoroutineScope.() -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        viewModel.conferenceManager.configure(ExitReason.Finished)
    }
}

/*
 * Reads the current conference mode once. If the mode has an external parent, it only posts
 * CloseConference to the screen state. Otherwise it launches EndCallFinishedCoroutine in the given
 * scope and passes that job to endCallJobs with 0.
 */
package app.incall

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlin.coroutines.EmptyCoroutineContext

class EndCallClickedCoroutine(
    private val viewModel: InCallViewModel
) : suspend CoroutineScope.() -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val conferenceMode = viewModel.conferenceManager.observeMode().first()
        if (conferenceMode.hasExternalParent()) {
            viewModel.callScreenState.value = InCallViewModel.InCallEvent.CloseConference
        } else {
            // launch returns at once, so invoke finishes before the launched configure call has
            // run.
            viewModel.endCallJobs.bindToJob(
                scope.launch(EmptyCoroutineContext, block = EndCallFinishedCoroutine(viewModel)),
                0
            )
        }
    }
}

package app.speakertest

import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope

/**
 * Goes to the next hardware test step; launched by the speaker test's next button.
 */
class NextLaunchCoroutine(
    completion: Continuation<Any?>?,
    private val viewModel: SpeakerTestViewModel,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        viewModel.next()
    }
}

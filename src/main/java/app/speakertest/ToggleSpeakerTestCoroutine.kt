package app.speakertest

import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope

/**
 * Starts or stops the speaker test sound; launched by the speaker test's play button.
 */
class ToggleSpeakerTestCoroutine(
    completion: Continuation<Any?>?,
    private val viewModel: SpeakerTestViewModel,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        viewModel.toggleSpeakerTest()
    }
}

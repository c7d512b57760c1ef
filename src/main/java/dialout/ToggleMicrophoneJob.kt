package dialout

import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope

/**
 * Toggles the microphone; launched by the dial-out microphone button.
 */
class ToggleMicrophoneJob(
    completion: Continuation<Any?>?,
    private val viewModel: DialOutViewModel,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        viewModel.toggleMicrophoneMutedState()
    }
}

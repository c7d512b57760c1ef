package dialout

import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope

/**
 * Toggles the camera; launched by the dial-out camera button.
 */
class ToggleCameraJob(
    completion: Continuation<Any?>?,
    private val viewModel: DialOutViewModel,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        viewModel.toggleCameraMutedState()
    }
}

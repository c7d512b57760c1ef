/*
 * Turns the guest form's camera switch into a suspending block that takes a coroutine scope and
 * calls fetchAll on the view model's conference media manager.
 */
package elvafen

import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope

/**
 * An extension on the view model, so the block itself needs only the view model reference.
 */
internal suspend fun ElvaFenViewModel.toggleCameraMutedState() {
    conferenceMediaManager.fetchAll()
}

/**
 * Launched by the guest form's camera switch.
 */
class CameraMuteToggle(
    completion: Continuation<Any?>?,
    private val viewModel: ElvaFenViewModel,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        viewModel.toggleCameraMutedState()
    }
}

package app.moderation2

import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope

/**
 * Ends the call being dialled from the room details; launched by its cancel button.
 */
class CancelCallCoroutine(
    completion: Continuation<Any?>?,
    private val viewModel: RoomDetailsViewModel,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        viewModel.joinRoom()
    }
}

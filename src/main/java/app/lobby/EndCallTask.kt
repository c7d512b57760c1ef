package app.lobby

import lobby.LobbyRoomViewModel
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope

/**
 * Ends the call; launched by the lobby's end call button.
 */
class EndCallTask(
    completion: Continuation<Any?>?,
    private val viewModel: LobbyRoomViewModel,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        viewModel.endCall()
    }
}

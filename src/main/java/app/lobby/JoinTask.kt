package app.lobby

import lobby.LobbyRoomViewModel
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlinx.coroutines.CoroutineScope

/**
 * Lets the waiting lobby entry go on into the conference; launched by the lobby's join button.
 */
class JoinTask(
    completion: Continuation<Any?>?,
    private val viewModel: LobbyRoomViewModel,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val continuation = viewModel.presenter?.continuation ?: return
        if (continuation.isActive) {
            continuation.resume(Unit)
        }
    }
}

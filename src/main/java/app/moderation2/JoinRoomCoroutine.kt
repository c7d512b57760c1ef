/*
 * joinRoom only calls conferenceManager.configure with ExitReason.Finished. JoinRoomCoroutine's
 * invoke passes its room to joinRoomLaunch, which runs the real join under the navigation lock.
 */
package app.moderation2

import app.mibevo.ExitReason
import app.mibevo.MibevoRoom

internal suspend fun RoomDetailsViewModel.joinRoom() {
    conferenceManager.configure(ExitReason.Finished)
}

/**
 * Joins the given room; launched by the room details' join button.
 */
class JoinRoomCoroutine(
    completion: kotlin.coroutines.Continuation<Any?>?,
    private val viewModel: RoomDetailsViewModel,
    private val room: MibevoRoom,
) : suspend (kotlinx.coroutines.CoroutineScope) -> Unit {
    override suspend fun invoke(scope: kotlinx.coroutines.CoroutineScope) {
        viewModel.joinRoomLaunch(room)
    }
}

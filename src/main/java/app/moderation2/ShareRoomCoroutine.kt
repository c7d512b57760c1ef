/*
 * Fetches the room's properties through the view model's rooms manager, logs success, then
 * publishes them as a share-invite event.
 */
package app.moderation2

import app.logging.log
import app.utils.LogLevel2

class ShareRoomCoroutine(private val viewModel: RoomDetailsViewModel){
    suspend operator fun invoke(){
        val roomProperties = viewModel.roomsManager.getRoomProperties(viewModel.roomId, true)
        viewModel.log(LogLevel2.Debug, "share: success")
        viewModel.events.value = RoomDetailsViewModel.RoomDetailsEvent.ShowShareInvite(roomProperties)
    }
}

/*
 * Fetches the room's properties and toggles the lock only when the room is members-only; otherwise
 * it posts a Cancelled action to the view model's events.
 */
package app.conference.moderator

import app.mibevo.MibevoRoomProperties

suspend fun toggleRoomLockCoroutine(viewModel: ParticipantsViewModel) {
    val room: MibevoRoomProperties = viewModel.roomsManager.getRoomProperties(viewModel.roomId)
    if(room.isMembersOnly){
        viewModel.toggleRoomLock()
    }else{
        viewModel.events.value = ParticipantsViewModel.Action.Cancelled
    }
}

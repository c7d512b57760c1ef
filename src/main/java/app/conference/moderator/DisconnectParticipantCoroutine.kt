/*
 * Removes one participant from the view model's room through its moderation manager.
 */
package app.conference.moderator

suspend fun disconnectParticipantCoroutine(viewModel: ParticipantsViewModel, participantId: String){
    viewModel.moderationManager.bootParticipant(viewModel.roomId, participantId)
}

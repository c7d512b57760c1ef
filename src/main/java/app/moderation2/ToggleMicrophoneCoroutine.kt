package app.moderation2

class ToggleMicrophoneCoroutine(private val viewModel: RoomDetailsViewModel){
    suspend operator fun invoke(){
        // No error handling here: any failure from the toggle reaches the caller.
        viewModel.conferenceMediaManager.sync()
    }
}

package app.di2

/**
 * Ends the guest session once the conference dialogs of [viewModel] are done with.
 */
internal class FinishGuestSessionAction(private val viewModel: MainViewModel) {
    suspend operator fun invoke() {
        viewModel.guestManager.finishSession()
    }
}

package app.speakertest

/**
 * Puts the speaker test button back to Idle when the test job ends, whether it finished, failed or
 * was cancelled.
 */
class IdleOnErrorHandler(private val viewModel: SpeakerTestViewModel) : (Throwable?) -> Unit {
    override fun invoke(cause: Throwable?) {
        viewModel.buttonState.value = SpeakerTestViewModel.SpeakerTestState.Idle
    }
}

package app.speakertest

import kotlinx.coroutines.CoroutineScope

/** Runs the mic test of the hardware test manager. */
class ToggleMicRecordingLaunchCoroutine(private val viewModel: MicTestViewModel) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        // Suspends for the whole test, so resetJob completes only when this returns.
        viewModel.hardwareTestManager.toggleMicTestCoroutine()
    }
}

/*
 * Decides what a tap on the record button does from the current mic test state: ignored during
 * playback, stops a running recording by sending Unit into its channel, and otherwise starts a new
 * mic test.
 */
package app.speakertest

import androidx.lifecycle.viewModelScope
import app.flows.launchNow
import app.hardwaretest.TestState
import app.logging.Logger2
import app.utils.LogLevel2
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.first

/** Body of [MicTestViewModel.toggleMicRecording]. */
class ToggleMicRecordingCoroutine(private val viewModel: MicTestViewModel) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        val hardwareTestManager = viewModel.hardwareTestManager
        val current = hardwareTestManager.trackMicTestState().first()
        Logger2.log(viewModel, LogLevel2.Debug, "toggleMicRecording, state = $current")
        if (current is TestState.PlayingState) {
            // Nothing to toggle while the recording is played back
        } else {

            if (current is TestState.RecordingState) {
                current.channel.trySend(Unit)
            } else {

                val job = viewModel.resetJob
                // The completed check keeps a second tap from launching another mic test while the
                // previous launch is still running.
                if (job.isCompleted) {
                    viewModel.resetJob =
                        viewModel.viewModelScope.launchNow(block = ToggleMicRecordingLaunchCoroutine(viewModel))
                }
            }
        }
    }
}

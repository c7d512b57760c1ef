/*
 * Reads the session state once and, only when it is waiting on a mic check, passes the mic result
 * into that state's channel: true for Working, false for Malfunction.
 */
package app.speakertest

import app.hardwaretest.SessionState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.first

/** Body of [MicTestViewModel.next]: hands the test result to a pending mic check. */
class MicTestNextCoroutine(private val viewModel: MicTestViewModel) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        val session = viewModel.hardwareTestManager.sessionState.first()
        val state = session.state
        if (state is SessionState.PendingMicState) {
            val testState = viewModel.testStatus.value
            // Pending sends nothing, leaving the mic check waiting for a result.
            when (testState) {
                TestStatus.Working -> {
                    state.channel.trySend(true)
                }
                TestStatus.Malfunction -> {
                    state.channel.trySend(false)
                }
                else -> {
                }
            }
        }
    }
}

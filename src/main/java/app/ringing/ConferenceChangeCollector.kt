/*
 * Every value from the flow, true or false, triggers the same teardown. It logs, clears the view
 * model's answer and connection jobs, then launches a conference-manager reconfigure with a
 * missed-incoming-call exit reason. collect() suspends until the source flow completes.
 */
package app.ringing

import androidx.lifecycle.viewModelScope
import app.logging.Logger2
import app.utils.LogLevel2
import app.mibevo.ExitReason
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.launch

class ConferenceChangeCollector(
    private val scope: CoroutineScope,
    private val flow: Flow<Boolean>,
    private val viewModel: RingingViewModel,
) {

    suspend fun collect() {
        flow.collect(
            ConnectionErrorEmitter(
                scope = scope,
                viewModel = viewModel,
            )
        )
    }

    private class ConnectionErrorEmitter(
        private val scope: CoroutineScope,
        private val viewModel: RingingViewModel,
    ) : FlowCollector<Boolean> {

        override suspend fun emit(value: Boolean) {
            Logger2.log(viewModel, LogLevel2.Debug, "onConnectionError")

            viewModel.answerJob.replaceJob(null)
            viewModel.connectionJob.replaceJob(null)

            // This is launched in viewModelScope rather than the held scope, so cancelling the
            // collecting coroutine does not cancel the configure call.
            viewModel.viewModelScope.launch {
                viewModel.conferenceManager.configure(ExitReason.MissedIncomingCall)
            }
        }
    }
}

/*
 * Turns each capture state into a flag on readyToCaptureLiveData: true only for
 * ReadyToCaptureState, false for any other state, repeats included.
 */
package app.incall

import app.capture2.CaptureState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.FlowCollector

internal class ConnectionStateCollector(
    private val scope: CoroutineScope,
    private val viewModel: InCallViewModel,
) : FlowCollector<CaptureState> {
    override suspend fun emit(value: CaptureState) {
        viewModel.readyToCaptureLiveData.value = value is CaptureState.ReadyToCaptureState
    }
}

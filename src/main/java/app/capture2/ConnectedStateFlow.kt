/*
 * Forwards only non-null capture states whose isCancellable is true, narrowing the nullable
 * upstream to non-null; nulls and others are dropped.
 */
package app.capture2

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

private class ConnectedStateFlow(
    private val dummyFlow: Flow<CaptureState?>
) : Flow<CaptureState> {
    override suspend fun collect(collector: FlowCollector<CaptureState>) {
        dummyFlow.collect { value ->
            if (value?.isCancellable == true)
                collector.emit(value)
        }
    }
}

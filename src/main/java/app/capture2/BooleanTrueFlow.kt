/*
 * Re-emits only the false values from upstream and drops every true; collection ends when upstream
 * ends.
 */
package app.capture2

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

private class BooleanTrueFlow(
    private val upstream: Flow<Boolean>
) : Flow<Boolean> {
    override suspend fun collect(collector: FlowCollector<Boolean>) {
        upstream.collect { value ->
            if (!value) {
                collector.emit(value)
            }
        }
    }
}

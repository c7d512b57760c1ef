/*
 * Passes on only false values from the source and drops every true. Repeated falses are each
 * emitted with no deduplication, and collection runs until the source completes.
 */
package app.ringing

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class FilteredBooleanFlow(
    private val sourceFlow: Flow<Boolean>,
) : Flow<Boolean> {

    override suspend fun collect(collector: FlowCollector<Boolean>) {
        sourceFlow.collect(
            FilteredBooleanCollector(
                collector = collector,
            )
        )
    }

    private class FilteredBooleanCollector(
        private val collector: FlowCollector<Boolean>,
    ) : FlowCollector<Boolean> {

        override suspend fun emit(value: Boolean) {
            if (!value) {
                collector.emit(value)
            }
        }
    }
}

/*
 * Filters an upstream string flow on collection, passing on empty strings and the filter item's id
 * and dropping every other value.
 */
package invite

import app.mibevo.NamedItem
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class FilteredInviteeFlow(
    private val upstream: Flow<String>,
    private val filterSource: NamedItem
) : Flow<String> {
    class FilteringCollector(
        private val downstream: FlowCollector<String>,
        private val filterSource: NamedItem
    ) : FlowCollector<String> {
        override suspend fun emit(value: String) {
            // With id "a", emitted values "", "a" and "b" yield "" and "a"; "b" is never
            // forwarded.
            if (value.isEmpty() || value == filterSource.id)
                downstream.emit(value)
        }
    }

    override suspend fun collect(collector: FlowCollector<String>) =
        upstream.collect(FilteringCollector(collector, filterSource))
}

/*
 * Passes only empty lists on to the wrapped collector and drops every list that has elements.
 */
package app.mibevo.rooms

import kotlinx.coroutines.flow.FlowCollector

class EmptyListFilter<T : List<*>>(
    private val collector: FlowCollector<T>
) : FlowCollector<T> {
    override suspend fun emit(value: T) {
        if (value.isEmpty()) {
            collector.emit(value)
        }
    }
}

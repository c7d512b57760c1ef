/*
 * Wraps an upstream flow of lists so that collectors receive only non-empty lists. Each collect
 * installs a NonEmptyFilter, which drops empty emissions and forwards the rest unchanged.
 */
package app.keepalive

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

private class NonEmptyFilter<T>(
        private val downstream: FlowCollector<List<T>>
) : FlowCollector<List<T>> {

    override suspend fun emit(value: List<T>) {
        if (value.isNotEmpty()) {
            downstream.emit(value)
        }
    }
}

class NonEmptyListFlow<T>(private val upstream: Flow<List<T>>) : Flow<List<T>> {

    override suspend fun collect(collector: FlowCollector<List<T>>) {
        upstream.collect(NonEmptyFilter(collector))
    }
}

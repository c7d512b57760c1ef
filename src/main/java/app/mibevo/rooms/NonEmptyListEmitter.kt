/*
 * Forwards lists downstream and drops empty ones. A non-list value throws ClassCastException.
 */
package app.mibevo.rooms

import kotlinx.coroutines.flow.FlowCollector

internal class NonEmptyListEmitter<T>(
    private val downstream: FlowCollector<T>,
) : FlowCollector<T> {

    override suspend fun emit(value: T) {
        value as List<*>
        if (value.isNotEmpty()) {
            downstream.emit(value)
        }
    }

}

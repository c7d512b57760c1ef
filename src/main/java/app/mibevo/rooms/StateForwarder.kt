/*
 * Re-emits each received pair into the manager's stateFlow, so this emit suspends whenever that
 * flow's emit suspends.
 */
package app.mibevo.rooms

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.FlowCollector

class StateForwarder<T : Pair<Any, Any>>(
    private val scope: CoroutineScope,
    private val manager: ConferenceManager
) : FlowCollector<T> {
    override suspend fun emit(value: T) {
        manager.stateFlow.emit(value)
    }
}

/*
 * Forwards every pair from the flow into the manager's stateFlow until the flow completes.
 */
package app.mibevo.rooms

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow

suspend fun CoroutineScope.stateCollectCoroutine(flow: Flow<Pair<Any, Any>>, manager: ConferenceManager) {
    flow.collect(StateForwarder(this, manager))
}

package app.mibevo.rooms

import pi.CoroutineScope
import si.Flow

/**
 * Suspends for the flow's lifetime, relaying every pair into manager.stateFlow.
 */
suspend fun CoroutineScope.stateCollectCoroutine(flow: Flow<Pair<Any, Any>>, manager: ConferenceManager) {
    flow.collect(StateForwarder(this, manager))
}

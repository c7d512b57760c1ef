package app.incall

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow

/**
 * Suspends until the flow completes, handing every value to InCallEmptyStateCollector.
 */
internal suspend fun InCallFlowAdapter(scope: CoroutineScope, flow: Flow<Any?>) {
    flow.collect(InCallEmptyStateCollector(scope))
}

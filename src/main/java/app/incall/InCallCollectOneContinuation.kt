package app.incall

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow

/**
 * Suspends until the flow completes, handing every value to InCallCollectOneLambda.UnitCollector.
 */
internal suspend fun InCallFlowAdapter(scope: CoroutineScope, flow: Flow<Unit>) {
    flow.collect(InCallCollectOneLambda.UnitCollector(scope))
}

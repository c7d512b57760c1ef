package app.incall

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * This class collects flow of type [Unit] and ignores its values.
 */
class InCallCollectUnitLambda(private val flow: Flow<Unit>) {
    /**
     * Suspends until the flow completes or fails; values are discarded, so only upstream side
     * effects matter.
     */
    suspend operator fun invoke(scope: CoroutineScope) {
        flow.collect(UnitDiscardCollector(scope))
    }

    class UnitDiscardCollector(val scope: CoroutineScope) : FlowCollector<Unit> {
        override suspend fun emit(value: Unit) {}
    }
}

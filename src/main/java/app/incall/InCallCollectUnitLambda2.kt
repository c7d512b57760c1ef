package app.incall

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * This class collects flow of type [Unit] and ignores its values.
 */
class InCallCollectUnitLambda2(private val flow: Flow<Unit>) {
    /**
     * Suspends until the flow completes or fails; every value is discarded, so only upstream side
     * effects matter.
     */
    suspend operator fun invoke(scope: CoroutineScope) {
        flow.collect(UnitDiscardCollector2(scope))
    }

    class UnitDiscardCollector2(val scope: CoroutineScope) : FlowCollector<Unit> {
        override suspend fun emit(value: Unit) {}
    }
}

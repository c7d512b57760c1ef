/*
 * Watches successive room permission snapshots and posts a PermissionsRevoked event to the call
 * screen state once the permissions drop from some to none.
 */
package app.incall

import app.flows.WithPrevious
import app.mibevo.RoomPermissions
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * This class collects flow of type [WithPrevious] of [RoomPermissions].
 */
class InCallCollectCallPairLambda(private val flow: Flow<WithPrevious<RoomPermissions>>, private val viewModel: InCallViewModel) {
    suspend operator fun invoke(scope: CoroutineScope) {
        flow.collect(CallPairCollector(viewModel, scope))
    }

    class CallPairCollector(private val viewModel: InCallViewModel, private val scope: CoroutineScope) : FlowCollector<WithPrevious<RoomPermissions>> {
        override suspend fun emit(value: WithPrevious<RoomPermissions>) {
            // Signal only the transition from having permissions to having none.
            val previous = value.previous?.hasAny ?: false
            val current = value.current.hasAny
            // A null previous counts as false, so the first emission never posts even when it has
            // no permissions; only hasAny going from true to false does.
            if (previous && !current) {
                viewModel.callScreenState.value = InCallViewModel.InCallEvent.PermissionsRevoked
            }
        }
    }
}

/*
 * Watches conference updates and cancels openScope whenever one arrives whose state is not live;
 * live updates are ignored.
 */
package app.capture2

import app.mibevo.Conference
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import app.util.GeneralUtils

private class SnapshotFlowCollectorTwo(
    private val openScope: CoroutineScope,
    private val mediaState: Flow<Conference>
) {
    suspend fun collectInScope(scope: CoroutineScope) {
        mediaState.collect {
            if (!it.state.isLive) {
                GeneralUtils.cancelScope(openScope)
            }
        }
    }
}

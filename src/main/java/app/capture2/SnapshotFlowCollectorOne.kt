/*
 * For every value the capture-state flow emits, null included, cancels the platformDescriptor
 * scope with SnapshotFailedException; collecting suspends until that flow completes.
 */
package app.capture2

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import app.util.GeneralUtils

private class SnapshotFlowCollectorOne(
    private val platformDescriptor: CoroutineScope,
    private val captureState: Flow<CaptureState?>
) {
    suspend fun collectInScope(scope: CoroutineScope) {
        captureState.collect {
            GeneralUtils.cancelScope(platformDescriptor, SnapshotManager.SnapshotFailedException())
        }
    }
}

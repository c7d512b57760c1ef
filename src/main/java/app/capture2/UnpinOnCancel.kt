/*
 * A handler that ignores the throwable it gets, logs, and unpins the conference media manager of
 * the given SnapshotManager.
 */
package app.capture2

import app.logging.Logger2
import app.utils.LogLevel2

private class UnpinOnCancel(
    private val originalRequestPriority: SnapshotManager
) : (Throwable) -> Unit {
    override fun invoke(cause: Throwable) {
        Logger2.log(SnapshotManager, LogLevel2.Debug, "doSnapshot: unpinning")
        originalRequestPriority.conferenceMediaManager.unpin()
    }
}

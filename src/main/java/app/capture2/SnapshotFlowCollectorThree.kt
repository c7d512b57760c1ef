/*
 * Turns each value from sink, true or false alike, into a disconnect signal: log, mark
 * shouldReset, then send Unit on the channel.
 */
package app.capture2

import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import app.logging.Logger2
import app.utils.LogLevel2

private class SnapshotFlowCollectorThree(
    private val sink: Flow<Boolean>,
    private val shouldReset: Ref.BooleanRef,
    private val collector: Channel<Unit>
) {
    suspend fun collectInScope(scope: CoroutineScope) {
        sink.collect {
            Logger2.log(SnapshotManager, LogLevel2.Debug, "doSnapshot: disconnected")
            // The flag is set first, so whoever receives the Unit already sees it set.
            shouldReset.element = true
            collector.send(Unit)
        }
    }
}

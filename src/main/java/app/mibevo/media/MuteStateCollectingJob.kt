/*
 * Collects a Boolean flow until it ends, passing each value to a MuteStateCollector for the
 * manager.
 */
package app.mibevo.media

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow

internal class MuteStateCollectingJob(
    private val flow: Flow<Boolean>,
    private val manager: MibevoConferenceMediaManager
) {
    suspend operator fun invoke(scope: CoroutineScope) {
        flow.collect(MuteStateCollector(scope, manager))
    }
}

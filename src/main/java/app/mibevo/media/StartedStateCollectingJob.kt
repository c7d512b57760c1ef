/*
 * Collects a Boolean flow until it ends, forwarding each value to a StartedStateCollector that
 * updates the manager.
 */
package app.mibevo.media

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow

internal class StartedStateCollectingJob(
    private val flow: Flow<Boolean>,
    private val manager: MibevoConferenceMediaManager
) {
    suspend operator fun invoke(scope: CoroutineScope) {
        flow.collect(StartedStateCollector(scope, manager))
    }
}

package app.mibevo.rooms

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow

/**
 * Collects call events from [flow] with a [PerformCallEmitter] for [manager].
 *
 * Extracted from [MibevoConferenceManager.performCall].
 */
internal suspend fun CoroutineScope.performCallCollector(
    flow: Flow<CallEvent>,
    manager: MibevoConferenceManager
) {
    // Collection suspends until the flow completes or this coroutine is cancelled.
    flow.collect(PerformCallEmitter(manager, this))
}

/*
 * Suspends until the flow ends, writing each Boolean into mutedLiveData through MuteCollector.
 */
package app.incall

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow

internal suspend fun collectMute(
    scope: CoroutineScope,
    flow: Flow<Boolean>,
    host: InCallViewModel
) {
    flow.collect(MuteCollector(scope, host))
}

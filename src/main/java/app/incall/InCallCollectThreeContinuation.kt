/*
 * Suspends until the system-event flow ends, handing each event to InCallJumpBarCollector, which
 * posts it to callScreenState.
 */
package app.incall

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import app.mibevo.ConferenceEvent

internal suspend fun collectJumpBar(
    scope: CoroutineScope,
    flow: Flow<ConferenceEvent.SystemEvent>,
    host: InCallViewModel
) {
    flow.collect(InCallJumpBarCollector(scope, host))
}

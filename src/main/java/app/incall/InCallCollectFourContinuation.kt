/*
 * Suspends until the Boolean flow completes, turning each value into a speaker-flag state through
 * InCallSpeakerFlagCollector.
 */
package app.incall

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow

internal suspend fun collectSpeakerFlag(
    scope: CoroutineScope,
    flow: Flow<Boolean>,
    host: InCallViewModel
) {
    flow.collect(InCallSpeakerFlagCollector(scope, host))
}

/*
 * Collects the Boolean flow through a SpeakerBoostEmitter built from the manager, suspending until
 * the flow completes.
 */
package app.mibevo.media

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow

class SpeakerBoostCollector(
    private val flow: Flow<Boolean>,
    private val manager: MibevoConferenceMediaManager,
) {
    suspend fun collect(scope: CoroutineScope) {
        flow.collect(SpeakerBoostEmitter(scope, manager))
    }
}

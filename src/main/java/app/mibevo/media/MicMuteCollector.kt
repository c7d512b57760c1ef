/*
 * Collects the Boolean flow through a MicMuteEmitter built from the manager, suspending until the
 * flow completes.
 */
package app.mibevo.media

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow

class MicMuteCollector(
    private val flow: Flow<Boolean>,
    private val manager: MibevoConferenceMediaManager,
) {
    suspend fun collect(scope: CoroutineScope) {
        flow.collect(MicMuteEmitter(scope, manager))
    }
}

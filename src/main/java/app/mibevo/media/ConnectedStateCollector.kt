/*
 * Runs the voice-only state flow into a ConnectedStateEmitter, which may mute the manager's audio;
 * the call suspends until the flow ends.
 */
package app.mibevo.media

import app.mibevo.MibevoVoiceOnlyState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow

class ConnectedStateCollector(
    private val flow: Flow<MibevoVoiceOnlyState>,
    private val outer: MibevoConferenceMediaManager
) {
    suspend fun collect(scope: CoroutineScope) {
        flow.collect(ConnectedStateEmitter(scope, outer))
    }

}

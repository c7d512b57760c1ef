/*
 * Collects finished conference states into a ModeratorStateEmitter, which can release the
 * manager's media.
 */
package app.mibevo.media

import app.mibevo.ConferenceState
import kotlinx.coroutines.flow.Flow

class ModeratorStateCollector(
    private val flow: Flow<ConferenceState.Finished>,
    private val outer: MibevoConferenceMediaManager
) {
    suspend fun collect() {
        flow.collect(ModeratorStateEmitter(outer))
    }

}

/*
 * Calls release on the manager for a finished conference only when its result's resetMutedStates
 * flag is true.
 */
package app.mibevo.media

import app.mibevo.ConferenceState
import kotlinx.coroutines.flow.FlowCollector

class ModeratorStateEmitter(private val outer: MibevoConferenceMediaManager) :
    FlowCollector<ConferenceState.Finished> {
    override suspend fun emit(value: ConferenceState.Finished) {
        if (value.result.resetMutedStates)
            outer.release()
    }

}

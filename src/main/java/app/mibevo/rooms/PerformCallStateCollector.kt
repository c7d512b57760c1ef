package app.mibevo.rooms

import app.mibevo.MibevoParticipant
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow

/**
 * Collects participant lists from [flow] and updates [manager]'s conference state on each one.
 *
 * Extracted from [MibevoConferenceManager.performCall].
 */
internal suspend fun CoroutineScope.performCallStateCollector(
    flow: Flow<List<MibevoParticipant>>,
    manager: MibevoConferenceManager
) {
    // StateEmitter reads the conference state anew for each list, so earlier copies are never
    // reused.
    flow.collect(StateEmitter(manager, this))
}

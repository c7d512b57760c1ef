package app.mibevo.rooms

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import app.mibevo.ConferenceExitReason

/**
 * Collects conference-exit reasons from [flow] and delegates handling to [manager].
 *
 * Extracted from [MibevoConferenceManager.performCall].
 */
internal suspend fun CoroutineScope.performCallRoomExitCollector(
    flow: Flow<ConferenceExitReason?>,
    manager: MibevoConferenceManager
) {
    // Each reason received, including null, triggers an exit, so repeated reasons exit repeatedly.
    flow.collect(RoomExitEmitter(manager, this))
}

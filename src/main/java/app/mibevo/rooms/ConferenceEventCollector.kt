/*
 * Routes every RoomCreatedByInviteEvent from the flow to the manager's handleRoomCreatedByInvite
 * through a ConferenceEventEmitter.
 */
package app.mibevo.rooms

import app.events2.RoomCreatedByInviteEvent
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow

/**
 * Collector for handling room created by invite events.
 */
internal suspend fun CoroutineScope.conferenceEventCollector(
    flow: Flow<RoomCreatedByInviteEvent>,
    manager: MibevoConferenceManager,
) {
    // Suspends until the flow completes or is cancelled.
    flow.collect(collector = ConferenceEventEmitter(scope = this, manager = manager))
}

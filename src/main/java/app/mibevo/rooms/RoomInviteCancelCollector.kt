/*
 * Sends each RoomInviteCancelledEvent to a RoomInviteCancelEmitter, which calls finishCall with
 * MissedIncomingCall only while the conference is Calling.
 */
package app.mibevo.rooms

import app.events2.RoomInviteCancelledEvent
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow

/**
 * Collector for room invite cancellation.
 */
private suspend fun CoroutineScope.roomInviteCancelCollector(
    flow: Flow<RoomInviteCancelledEvent>,
    manager: MibevoConferenceManager,
) {
    flow.collect(collector = RoomInviteCancelEmitter(scope = this, manager = manager))
}

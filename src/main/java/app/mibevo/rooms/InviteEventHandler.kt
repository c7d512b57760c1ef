package app.mibevo.rooms

import app.events2.RoomCreatedByInviteEvent
import app.logging.Logger2
import app.room.join.RoomEntry
import app.utils.LogLevel2
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.FlowCollector

// ─── Invite-event handler ────────────────────────────────────────────────────
// Tears down the existing api for the room, then wraps the api's room in a
// RoomEntry and stores the api again under the room lock.

class InviteEventHandler(
    private val scope: CoroutineScope,
    private val mgr:   RoomsManager
) : FlowCollector<RoomCreatedByInviteEvent> {

    override suspend fun emit(event: RoomCreatedByInviteEvent) {
        Logger2.log(RoomsManager, LogLevel2.Debug, "onRoomCreatedByInviteEvents: event = $event")

        // The lock is keyed by room id and held across remove and store, so the old api is torn
        // down before the new one is stored.
        val newKey = event.api.roomId
        mgr.apiMutex.await(newKey)
        try {
            mgr.removeApi(event.api.roomId)
            val convertedEntry = RoomEntry.FromRoom(event.api.room)
            mgr.storeApi(convertedEntry, event.api)
        } finally {
            mgr.apiMutex.release(newKey)
        }
    }
}

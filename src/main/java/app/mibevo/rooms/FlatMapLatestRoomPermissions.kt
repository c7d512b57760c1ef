/*
 * Streams the permissions for a room name to a collector.
 */
package app.mibevo.rooms

import app.mibevo.RoomPermissions
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flowOf

internal class FlatMapLatestRoomPermissions(private val manager: MibevoConferenceManager) {
    /**
     * A non-empty name forwards every value from roomsManager's permissions flow; an empty name
     * emits RoomPermissions.ALL once.
     */
    suspend operator fun invoke(collector: FlowCollector<RoomPermissions>, roomName: String) = collector.emitAll(
        if (roomName.isNotEmpty())
            manager.roomsManager.getPermissionsFlow(roomName)
        else
            flowOf(RoomPermissions.ALL)
    )
}

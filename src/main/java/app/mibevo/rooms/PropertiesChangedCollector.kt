/*
 * Turns each room-properties value from the flow into an updated stored room. Each value is merged
 * into the room cached under the API's room id, else the favorites entry, else a new room with
 * only that id, and the result is written back through storeRoom.
 */
package app.mibevo.rooms

import app.logging.log
import app.utils.LogLevel2
import app.mibevo.MibevoRoom
import app.mibevo.MibevoRoomProperties
import app.mibevo.sdk.SdkRoomApi
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class PropertiesChangedCollector(
    private val scope: CoroutineScope,
    private val manager: RoomsManager,
    private val api: SdkRoomApi,
    private val flow: Flow<MibevoRoomProperties>
) {

    internal inner class PropertiesChangedEmitter : FlowCollector<MibevoRoomProperties> {

        override suspend fun emit(value: MibevoRoomProperties) {
            log(RoomsManager, LogLevel2.Debug, "onPropertiesChangedEvents: id = ${api.roomId}")
            val roomId = api.roomId
            // The cache takes precedence over the favorites map when both hold the room.
            val cached = manager.roomCache.get(roomId) ?: manager.favoriteRoomsMap.get(roomId)
            val room = (cached ?: MibevoRoom(id = api.roomId)).mergeProperties(value)
            manager.storeRoom(room)
        }

    }

    suspend fun collect() {
        // Suspends until the flow completes, storing one room per emitted value.
        flow.collect(PropertiesChangedEmitter())
    }

}

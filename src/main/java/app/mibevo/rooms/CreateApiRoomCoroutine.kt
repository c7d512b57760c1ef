/*
 * Creates a room for an entry through the rooms manager's room API, wraps the result with that
 * API's config, and returns what the manager's storeApi gives back.
 */
package app.mibevo.rooms

import app.room.join.RoomEntry
import app.mibevo.sdk.CreateRoomAction
import app.mibevo.sdk.SdkRoomApi

internal class CreateApiRoomCoroutine(private val roomsManager: RoomsManager, private val entry: RoomEntry) {
    suspend operator fun invoke(): SdkRoomApi {
        val roomApi = roomsManager.roomApi
        return roomApi.scope("createRoom", block = CreateRoomAction(entry, roomApi))
            .let { result -> roomsManager.storeApi(entry, SdkRoomApi.obtain(roomApi.config, result)) }
    }
}

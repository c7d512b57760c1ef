/*
 * Declares room access as flows of rooms, permissions and breakout rooms, with suspend calls to
 * create, page, load, configure, enable and delete rooms.
 */
package app.network

import app.meeting.BreakoutRoom
import app.room.join.RoomEntry
import app.utils.AccessToken
import app.mibevo.RoomPermissions
import app.mibevo.MibevoRoom
import app.mibevo.MibevoRoomProperties
import kotlinx.coroutines.flow.Flow

interface ContactsRepository {
  fun getRoomsFlow(): Flow<List<MibevoRoom>>
  fun getRoomFlow(id: String): Flow<MibevoRoom>
  fun getPermissionsFlow(id: String): Flow<RoomPermissions>
  fun getBreakoutRoomsFlow(id: String): Flow<List<BreakoutRoom>>

  /**
   * This is the one-shot counterpart to getBreakoutRoomsFlow and needs an access token as well as
   * the room id.
   */
  suspend fun getBreakoutRooms(id: String, pin: AccessToken): List<BreakoutRoom>

  suspend fun createRoom(entry: RoomEntry): MibevoRoom

  suspend fun updateRoomProperties(id: String, properties: MibevoRoomProperties)

  /**
   * This is a paged search by query, offset and limit, while getRooms takes no arguments.
   */
  suspend fun fetchRooms(query: String, offset: Int, limit: Int): List<MibevoRoom>

  suspend fun getRooms(): List<MibevoRoom>

  suspend fun getRoom(id: String): MibevoRoom?

  suspend fun getRoomProperties(id: String, refresh: Boolean = false): MibevoRoomProperties

  suspend fun setEnabled(id: String, enabled: Boolean)

  suspend fun deleteRoom(vroomId: String)
}

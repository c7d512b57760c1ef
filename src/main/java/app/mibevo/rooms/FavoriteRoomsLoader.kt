package app.mibevo.rooms

import android.util.Log
import app.flows.trigger
import app.logging.Logger2
import app.utils.LogLevel2
import app.mibevo.MibevoRoom
import app.mibevo.joinLabels
import app.mibevo.sdk.GetFavoriteRoomsBlock
import com.mibevo.MibevoClient.Endpoint.Room
import com.mibevo.MibevoClient.Endpoint.RoomInfo
import kotlinx.coroutines.CancellationException

// ─── Favorite-rooms loader ───────────────────────────────────────────────────
// Loads the favorites list from the Mibevo API, tags personal rooms as favorite,
// enriches each entry with any cached session data, then replaces the favorites
// cache.

class FavoriteRoomsLoader(private val mgr: RoomsManager) {

    /**
     * On failure the previous favorites are returned unchanged.
     */
    suspend fun load(): List<MibevoRoom> {
        try {
            val api = mgr.roomApi
            val apiRooms: Iterable<RoomInfo> =
                api.scope("getFavoriteRooms", false, GetFavoriteRoomsBlock(api, 0, 50))

            val result = apiRooms.map { apiRoom ->
                // Tag personal rooms that belong to this user as favorite
                if (apiRoom.ownerList.contains(mgr.session.statusFlow.value.userId) &&
                    apiRoom.type == Room.RoomType.MIBEVO_ROOMTYPE_Personal) {
                    apiRoom.isFavorite = true
                }
                val key          = apiRoom.id
                // Session data is preferred over the previous favorites entry for the same id.
                val sessionRoom  = mgr.roomCache[key] ?: mgr.favoriteRoomsMap[key] ?: MibevoRoom.EMPTY
                sessionRoom.fromRoomInfo(apiRoom)
            }

            Logger2.log(RoomsManager, LogLevel2.Debug,
                "loadFavoriteRooms: result${result.joinLabels()}")

            // Replace the favorites cache
            mgr.favoriteRoomsMap.clear()
            // The old favorites are cleared only after the whole result is built, so a failed SDK
            // call or mapping leaves them in place.
            result.forEach { mgr.storeRoom(it, isSession = false) }
            // The signal fires once, after the map is refilled.
            mgr.favoritesTrigger.trigger()

            return result
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            Logger2.log(
                RoomsManager, LogLevel2.Error,
                "loadFavoriteRooms: failed" +
                "\n${e.message}\n${Log.getStackTraceString(e)}"
            )
        }
        return mgr.favoriteRoomsMap.values.toList()
    }
}

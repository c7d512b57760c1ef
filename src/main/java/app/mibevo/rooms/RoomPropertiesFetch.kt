package app.mibevo.rooms

import android.util.Log
import app.camera.CameraFramer
import app.logging.Logger2
import app.utils.LogLevel2
import app.mibevo.MibevoRoom
import app.mibevo.MibevoRoomProperties
import app.mibevo.sdk.GetRoomPropertiesBlock
import com.mibevo.MibevoClient.Endpoint.Room
import kotlin.coroutines.cancellation.CancellationException

// ─── Per-room properties fetch ───────────────────────────────────────────────
// Checks cache for previously fetched properties before hitting the SDK.
// forceRefresh bypasses the cache.

class RoomPropertiesFetch(
    private val forceRefresh: Boolean,
    private val mgr:          RoomsManager,
    private val roomKey:      String
) {

    /**
     * Cached properties win unless forceRefresh is set. SDK errors are logged, not thrown, and the
     * result then falls back to the cache or MibevoRoom.EMPTY.
     */
    suspend fun fetch(): MibevoRoomProperties {
        Logger2.log(RoomsManager, LogLevel2.Debug, "getRoomProperties: id = ${roomKey}")

        // ── Cache check (unless forced refresh) ───────────────────────────────
        if (!forceRefresh) {
            val cached = cachedRoom()
            if (cached.properties.isCustom) return cached.properties
        }

        // ── Live SDK call ─────────────────────────────────────────────────────
        try {
            // The api is ensured before the per-room lock is taken, and the lock is released in
            // finally, so a failed SDK call never leaves the room locked.
            val api = mgr.ensureApi(roomKey)
            mgr.apiMutex.await(roomKey)
            try {
                val sdkProps: Room.RoomProperties =
                    api.sdkCall("getProperties", false, GetRoomPropertiesBlock(api))

                val fragment = CameraFramer.roomPropertiesFrom(sdkProps)

                // Only a custom fragment is merged and stored. Otherwise nothing is written, and
                // the cached properties are returned below.
                if (fragment.isCustom) {
                    // Merge fragment into whatever room we already have
                    val base   = mgr.roomCache[roomKey] ?: mgr.favoriteRoomsMap[roomKey]
                               ?: MibevoRoom(roomKey)
                    val merged = base.mergeProperties(fragment)
                    mgr.storeRoom(merged, isSession = true)
                    return merged.properties
                }
            } finally {
                mgr.apiMutex.release(roomKey)
            }
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            Logger2.log(
                RoomsManager, LogLevel2.Error,
                "getRoomProperties: failed" +
                "\n${e.message}\n${Log.getStackTraceString(e)}"
            )
        }

        // ── Fallback: cached properties ───────────────────────────────────────
        return cachedRoom().properties
    }

    /**
     * Session cache takes precedence over favorites. Returns MibevoRoom.EMPTY when neither holds
     * the key.
     */
    private fun cachedRoom(): MibevoRoom =
        mgr.roomCache[roomKey] ?: mgr.favoriteRoomsMap[roomKey] ?: MibevoRoom.EMPTY
}

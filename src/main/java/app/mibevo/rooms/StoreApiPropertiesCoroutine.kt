/*
 * Builds the stored room info for an entry: it may fetch properties, picks cached, favorite or
 * newly created info, merges custom properties in and saves the result through the rooms manager.
 */
package app.mibevo.rooms

import android.util.Log
import app.camera.CameraFramer
import app.room.join.RoomEntry
import app.utils.LogLevel2
import app.mibevo.MibevoRoom
import app.mibevo.MibevoRoomProperties
import app.mibevo.sdk.GetRoomPropertiesBlock
import app.mibevo.sdk.SdkRoomApi
import app.logging.log
import kotlin.coroutines.cancellation.CancellationException

internal class StoreApiPropertiesCoroutine(
    private val entry: RoomEntry,
    private val room: SdkRoomApi,
    private val roomsManager: RoomsManager,
) {
    suspend operator fun invoke(): MibevoRoom {
        var properties = MibevoRoomProperties.DEFAULT
        // Only unnamed entries fetch properties; named ones keep the defaults.
        if (!entry.isNamed) {
            log(RoomsManager.Companion, LogLevel2.Debug, "storeApi: fetching peoperties")
            try {
                properties = CameraFramer.roomPropertiesFrom(
                    room.sdkCall("getProperties", block = GetRoomPropertiesBlock(session = room))
                )
            } catch (e: CancellationException) {
                // Cancellation is rethrown so the coroutine still stops instead of being logged as
                // a failed fetch.
                throw e
            } catch (e: Exception) {
                // Any other failure is logged with its stack trace and the default properties are
                // kept.
                log(RoomsManager.Companion, LogLevel2.Error, buildString {
                    appendLine("storeApi: getProperties() failed")
                    appendLine(e.message)
                    append(Log.getStackTraceString(e))
                })
            }
        }
        val roomId = room.roomId
        val cache = roomsManager.roomCache
        // Cached room info wins over favorites, which win over a freshly created one
        var info = cache[roomId] ?: roomsManager.favoriteRoomsMap[roomId] ?: entry.createRoomInfo(room.room)
        // Only custom properties are merged, so defaults never overwrite the chosen info.
        if (properties.isCustom) info = info.mergeProperties(properties)
        roomsManager.storeRoom(info)
        return info
    }
}

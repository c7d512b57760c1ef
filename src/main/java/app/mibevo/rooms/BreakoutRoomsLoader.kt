/*
 * Fetches one room's breakout rooms on the IO dispatcher, caches them in breakoutRooms under the
 * room key and fires breakoutTrigger. Failures are logged, and the last cached list or an empty
 * one is returned.
 */
package app.mibevo.rooms

import android.util.Log
import roomapi.BreakoutRoomsCoroutine
import app.flows.trigger
import app.logging.Logger2
import app.meeting.BreakoutRoom
import app.utils.AccessToken
import app.utils.LogLevel2
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

// ─── Breakout rooms loader ───────────────────────────────────────────────────
// Runs BreakoutRoomsCoroutine in its own context.  Results are cached by room id.

class BreakoutRoomsLoader(
    private val mgr:      RoomsManager,
    private val roomKey:  String,
    private val token:    AccessToken
) {
    suspend fun load(): List<BreakoutRoom> {
        try {
            val rooms = withContext(Dispatchers.IO) { BreakoutRoomsCoroutine(mgr.store, roomKey, token)() }
            mgr.breakoutRooms.put(roomKey, rooms)
            mgr.breakoutTrigger.trigger()
            return rooms
        } catch (e: CancellationException) {
            // Rethrown before the generic catch so that cancellation is not logged and swallowed
            // as a load failure.
            throw e
        } catch (e: Exception) {
            Logger2.log(
                RoomsManager, LogLevel2.Error,
                "loadBreakoutRooms: failed" +
                "\n${e.message}\n${Log.getStackTraceString(e)}"
            )
        }
        // Reached only after a logged failure, so callers still get the previous result when one
        // exists.
        return mgr.breakoutRooms[roomKey] ?: emptyList()
    }
}

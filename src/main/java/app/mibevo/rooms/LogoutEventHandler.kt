package app.mibevo.rooms

import app.logging.Logger2
import app.utils.LogLevel2
import app.mibevo.LogoutReason
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.FlowCollector

// ─── Logout-event handler ────────────────────────────────────────────────────
// When the session logs out:
//  1. Clear in-memory caches (favorites, room cache and breakout rooms).
//  2. Tear down every stored api.

class LogoutEventHandler(
    private val scope: CoroutineScope,
    private val mgr:   RoomsManager
) : FlowCollector<LogoutReason> {

    /**
     * Caches are cleared before any api is torn down.
     */
    override suspend fun emit(reason: LogoutReason) {
        Logger2.log(RoomsManager, LogLevel2.Debug, "onLoggedOutEvents: reason = $reason")
        Logger2.log(RoomsManager, LogLevel2.Debug, "cleanUp")

        // ── Clear caches ─────────────────────────────────────────────────────
        mgr.favoriteRoomsMap.clear()
        // A target size of -1 is below any reachable size, so trimming evicts every entry.
        mgr.roomCache.trimToSize(-1)
        mgr.breakoutRooms.trimToSize(-1)

        // ── Tear down APIs ────────────────────────────────────────────────────
        mgr.roomApis.forEach { (key, _) -> mgr.removeApi(key) }
    }
}

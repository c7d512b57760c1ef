package app.mibevo.rooms

// ─── Breakout rooms load cleanup helper ──────────────────────────────────────
// Drops the finished load of a room from the pending map.

class BreakoutRoomsCleanup(
    private val mgr:     RoomsManager,
    private val roomKey: String
) : (Throwable?) -> Unit {
    /**
     * The cause is ignored, so the entry is dropped whether the load finished, failed or was
     * cancelled.
     */
    override fun invoke(cause: Throwable?) {
        mgr.breakoutRoomsLoadJob.remove(roomKey)
    }
}

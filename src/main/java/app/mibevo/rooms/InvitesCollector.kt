/*
 * Passes every invite event from the flow to a single InviteEventHandler built with the given
 * scope; collectIn suspends until the flow ends.
 */
package app.mibevo.rooms

import app.events2.RoomCreatedByInviteEvent
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow

// ─── Invites collector ───────────────────────────────────────────────────────

class InvitesCollector(
    private val flow: Flow<RoomCreatedByInviteEvent>,
    private val mgr:  RoomsManager
) {
    suspend fun collectIn(scope: CoroutineScope) =
        flow.collect(InviteEventHandler(scope, mgr))
}

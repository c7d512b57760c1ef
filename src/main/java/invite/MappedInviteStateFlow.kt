/*
 * Maps each upstream string to the entity's current InviteState from the manager's invite-state
 * map; the string is ignored and acts only as a refresh trigger.
 */
package invite

import app.mibevo.NamedItem
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class MappedInviteStateFlow(
    private val upstream: Flow<String>,
    private val manager: InviteManager,
    private val entity: NamedItem
) : Flow<InviteState> {

    class MappingCollector(
        private val downstream: FlowCollector<InviteState>,
        private val manager: InviteManager,
        private val entity: NamedItem
    ) : FlowCollector<String> {
        override suspend fun emit(value: String) {
            val inviteState = manager.inviteStates[entity.id]
            // Presence and participants aren't checked here, so Unavailable never results; a
            // record not in progress gives ReadyForInvite with its timestamp, and no record gives
            // millis 0.
            val state =
                if (inviteState != null && inviteState.inProgress)
                    InviteState.InvitingState(inviteState.timestamp)
                else
                    InviteState.ReadyForInviteState(inviteState?.timestamp ?: 0)
            downstream.emit(state)
        }
    }

    override suspend fun collect(collector: FlowCollector<InviteState>) =
        upstream.collect(MappingCollector(collector, manager, entity))
}

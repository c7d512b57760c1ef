/*
 * Turns each upstream string into a snapshot list of the entities held in the manager's
 * invite-state records; the string itself is ignored, so each upstream emission just triggers a
 * fresh read.
 */
package invite

import app.mibevo.NamedItem
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class InviteeEntitiesFlow(
    private val upstream: Flow<String>,
    private val manager: InviteManager
) : Flow<List<NamedItem>> {
    class InviteeEntitiesCollector(
        private val downstream: FlowCollector<List<NamedItem>>,
        private val manager: InviteManager
    ) : FlowCollector<String> {
        override suspend fun emit(value: String) {
            // Records whose entity is null are skipped.
            val entities = manager.inviteStates.values.mapNotNull { it.entity }.toList()
            downstream.emit(entities)
        }
    }

    override suspend fun collect(collector: FlowCollector<List<NamedItem>>) =
        upstream.collect(InviteeEntitiesCollector(collector, manager))
}

/*
 * Derives one entity's InviteState from contact presence and the manager's participant and
 * invite-state maps.
 */
package invite

import app.mibevo.ContactPresence
import app.mibevo.NamedItem
import app.mibevo.MibevoContact

class InviteStateResolver(
    private val manager: InviteManager,
    private val entity: NamedItem
) {
    fun invoke(
        contact: MibevoContact,
        value: String
    ): InviteState {
        // Unavailable if the contact isn't Available or the entity is a participant; otherwise an
        // in-progress record gives Inviting, any other record gives ReadyForInvite, and no record
        // gives ReadyForInvite(0).
        return if (contact.presenceState != ContactPresence.Available ||
            manager.participantsByEntity.containsKey(entity.id)
        )
            InviteState.UnavailableState
        else
            manager.inviteStates[entity.id]?.let {
                if (it.inProgress)
                    InviteState.InvitingState(it.timestamp)
                else
                    InviteState.ReadyForInviteState(it.timestamp)
            } ?: InviteState.ReadyForInviteState(0)
    }
}

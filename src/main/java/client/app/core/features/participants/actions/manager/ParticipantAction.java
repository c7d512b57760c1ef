package client.app.core.features.participants.actions.manager;

import client.app.core.model.Participant;

/**
 * Something the user can do to a participant of the call (take a snapshot, pin its tile).
 */
public interface ParticipantAction {

    /** Whether this action applies to the participant. */
    boolean isAvailableFor(Participant participant);
}

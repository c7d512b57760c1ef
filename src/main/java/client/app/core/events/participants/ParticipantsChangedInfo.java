/*
 * Wraps the participants whose details changed, as handed to the view's onParticipantChanged; the
 * list reference is stored as given.
 */
package client.app.core.events.participants;

import java.util.List;
import client.app.core.model.Participant;

/**
 * The participants whose details changed.
 */
public class ParticipantsChangedInfo {

    public final List<Participant> participants;

    public ParticipantsChangedInfo(List<Participant> participants) {
        this.participants = participants;
    }
}

/*
 * Holds the full list of participant actions given at construction and filters it for one
 * participant at a time. getActions asks each action's isAvailableFor and returns the matches in
 * their original order.
 */
package client.app.core.features.participants.actions.manager;

import java.util.ArrayList;
import java.util.List;
import client.app.core.managers.room.RoomManager;
import client.app.core.model.Participant;
import io.reactivex.disposables.CompositeDisposable;

/**
 * The actions the user can take on the call's participants.
 */
public class ParticipantActionsManager {

    public final RoomManager roomManager;
    public final List<ParticipantAction> actions;
    public CompositeDisposable disposables = new CompositeDisposable();

    public ParticipantActionsManager(RoomManager roomManager, List<ParticipantAction> actions) {
        this.roomManager = roomManager;
        this.actions = actions;
    }

    /** The actions that apply to a participant. */
    public List<ParticipantAction> getActions(Participant participant) {
        // A new list on every call, so callers can change it without touching actions; an empty
        // result means no action applies, e.g. a TilesController whose tiles lack the participant.
        List<ParticipantAction> available = new ArrayList<>();
        for (ParticipantAction action : actions) {
            if (action.isAvailableFor(participant)) {
                available.add(action);
            }
        }
        return available;
    }
}

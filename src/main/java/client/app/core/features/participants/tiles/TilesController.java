package client.app.core.features.participants.tiles;

import client.app.core.features.participants.actions.manager.ParticipantAction;
import client.app.core.managers.tiles.ConferenceTilesManager;
import client.app.core.model.Participant;

/**
 * Tile actions on a participant of the call.
 */
public class TilesController implements ParticipantAction {

    public final ConferenceTilesManager tilesManager;

    public TilesController(ConferenceTilesManager tilesManager) {
        this.tilesManager = tilesManager;
    }

    /** A participant's tile can be pinned when it is shown. */
    @Override
    public boolean isAvailableFor(Participant participant) {
        return tilesManager.tiles.contains(participant);
    }
}

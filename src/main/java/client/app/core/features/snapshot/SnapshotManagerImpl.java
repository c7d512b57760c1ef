/*
 * Tracks the one pending snapshot by the participant's id and its captured bitmap. It decides
 * which participants can be snapped from the tiles ConferenceTilesManager currently shows.
 * Cancelling clears the id and recycles the bitmap through SnapshotCaptureHelper.
 */
package client.app.core.features.snapshot;

import com.client.app.services.logs.GuestLinkStore;
import com.mibevo.neomobile.config.search.ContactSearchTracker;
import client.app.core.features.participants.actions.manager.ParticipantAction;
import client.app.core.managers.tiles.ConferenceTilesManager;
import client.app.core.model.Participant;
import io.reactivex.disposables.CompositeDisposable;

/**
 * The call's snapshots: the one pending, and which participants can be snapped.
 */
public class SnapshotManagerImpl implements SnapshotManager, ParticipantAction {

    public final GuestLinkStore endpointManager;
    public final ContactSearchTracker sessionManager;
    public final ConferenceTilesManager tilesManager;
    public final SnapshotCaptureHelper captureHelper = new SnapshotCaptureHelper();
    public CompositeDisposable disposables = new CompositeDisposable();
    public String pendingParticipantId;

    public SnapshotManagerImpl(GuestLinkStore endpointManager, ContactSearchTracker sessionManager,
                               ConferenceTilesManager tilesManager) {
        this.endpointManager = endpointManager;
        this.sessionManager = sessionManager;
        this.tilesManager = tilesManager;
    }

    @Override
    public boolean hasPendingSnapshot() {
        // A snapshot counts as pending whenever an id is held, whatever the bitmap's state.
        return pendingParticipantId != null;
    }

    @Override
    public void cancelSnapshot() {
        pendingParticipantId = null;
        // Recycles and drops the bitmap only if there is one, so cancelling twice does nothing
        // more.
        captureHelper.release();
    }

    /** Snapshots are taken of the shown participants other than the user. */
    @Override
    public boolean isAvailableFor(Participant participant) {
        // contains compares by reference, since Participant does not override equals. A
        // participant beyond the maxTiles shown is not available.
        return !participant.nativeParticipant.isLocal() && tilesManager.tiles.contains(participant);
    }
}

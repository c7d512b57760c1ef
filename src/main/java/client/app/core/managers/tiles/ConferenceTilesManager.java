package client.app.core.managers.tiles;

import java.util.ArrayList;
import java.util.List;
import com.client.app.services.logs.GuestLinkStore;
import client.app.core.model.Participant;
import io.reactivex.disposables.Disposable;
import io.reactivex.disposables.Disposables;
import io.reactivex.processors.PublishProcessor;

/**
 * The call's video tiles: which participants are shown, at most maxTiles.
 */
public class ConferenceTilesManager {

    public final GuestLinkStore endpointManager;
    /** Emits once the call's video tiles are laid out. */
    public final PublishProcessor<Boolean> tilesReady = PublishProcessor.create();
    public final List<Participant> tiles = new ArrayList<>();
    public Disposable participantsDisposable = Disposables.empty();
    public Disposable renderersDisposable = Disposables.empty();
    public Disposable layoutDisposable = Disposables.empty();
    public Disposable speakersDisposable = Disposables.empty();
    public int maxTiles = 4;

    public ConferenceTilesManager(GuestLinkStore endpointManager) {
        this.endpointManager = endpointManager;
    }

    /** Lays the participants out, at most maxTiles of them, and tells the watchers. */
    public void layout(List<Participant> participants) {
        tiles.clear();
        for (Participant participant : participants) {
            if (tiles.size() < maxTiles) {
                tiles.add(participant);
            }
        }
        tilesReady.onNext(true);
    }
}

/*
 * Approximates the loudest speaker from join and leave events: the most recent remote participant
 * to join becomes the speaker, and the pick is cleared when a participant with the same userId
 * leaves. start subscribes to both room-manager streams for one room and keeps the subscriptions
 * in a composite disposable. getLoudestSpeaker returns the current pick, which is null before any
 * remote join.
 */
package client.app.core.conference.resources;

import com.client.app.services.logs.GuestLinkStore;
import client.app.core.managers.room.RoomManager;
import client.app.core.model.Participant;
import io.reactivex.disposables.CompositeDisposable;

/**
 * Follows the loudest speaker of a room.
 */
public class LoudestSpeakerManagerImpl implements LoudestSpeakerManager {

    public final RoomManager roomManager;
    public final GuestLinkStore endpointManager;
    public final CompositeDisposable disposables = new CompositeDisposable();
    public Participant loudestSpeaker;

    public LoudestSpeakerManagerImpl(RoomManager roomManager, GuestLinkStore endpointManager) {
        this.roomManager = roomManager;
        this.endpointManager = endpointManager;
    }

    /** Follows the room: the last remote participant to join speaks first, one who leaves no longer speaks. */
    public void start(String roomId) {
        disposables.add(roomManager.observeParticipantAdded(roomId).subscribe(info -> {
            // Local joins are skipped, so the local user never becomes the speaker; an event with
            // a null participant is ignored.
            if (info.participant != null && !info.participant.nativeParticipant.isLocal()) {
                loudestSpeaker = info.participant;
            }
        }));
        disposables.add(roomManager.observeParticipantRemoved(roomId).subscribe(info -> {
            // Matching is by userId: a different participant leaving keeps the pick, and after a
            // clear no earlier joiner is restored, so the value stays null until the next remote
            // join.
            if (info.participant != null && loudestSpeaker != null
                    && loudestSpeaker.userId.equals(info.participant.userId)) {
                loudestSpeaker = null;
            }
        }));
    }

    @Override
    public Participant getLoudestSpeaker() {
        return loudestSpeaker;
    }
}

package app.client.base.managers.media;

import org.koin.java.KoinJavaComponent;

import app.network.ConnectionRepository;

/**
 * The media of the conference, as the main screen asks about it: whether the last conference's
 * media is still on (it has not finished leaving), so that no other conference starts yet.
 */
public class MediaManager {
    private final ConnectionRepository conferenceManager = KoinJavaComponent.get(ConnectionRepository.class);

    public boolean isMediaEnabled() {
        return conferenceManager.isActive();
    }
}

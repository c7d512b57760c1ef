package client.app.core.room.connection;

/**
 * Once in the conference: a dropped connection is retried.
 */
public class InConferenceConnectionManager implements ConnectionManager {

    @Override
    public boolean shouldReconnect() {
        return true;
    }
}

package client.app.core.room.connection;

/**
 * Legacy endpoint calls: a dropped connection is not retried.
 */
public class LegacyConnectionManager implements ConnectionManager {

    @Override
    public boolean shouldReconnect() {
        return false;
    }
}

package client.app.core.room.connection;

/**
 * While a room is entered: a dropped connection ends the entry.
 */
public class DefaultConnectionManager implements ConnectionManager {

    @Override
    public boolean shouldReconnect() {
        return false;
    }
}

package client.app.core.room.connection;

/**
 * How a room handles a dropped connection.
 */
public interface ConnectionManager {

    /** Whether the room should try to reconnect after its connection drops. */
    boolean shouldReconnect();
}

package client.app.core.room.results;

/**
 * A room's connection status: 1 reconnecting, 2 connected, 3 failed.
 */
public class ConnectionStatusInfo {

    public final int status;

    public ConnectionStatusInfo(int status) {
        this.status = status;
    }

    @Override
    public String toString() {
        return "ConnectionStatusInfo{status=" + status + "}";
    }
}

package client.app.core.room.results;

/**
 * Why a room's media was disabled (0: left or booted).
 */
public class MediaDisableResult {

    public final int reason;

    public MediaDisableResult(int reason) {
        this.reason = reason;
    }

    @Override
    public String toString() {
        return "MediaDisableResult{reason=" + reason + "}";
    }
}

package client.app.core.room.results;

/**
 * Why a room's media could not be enabled (0 is a plain finish).
 */
public class MediaFailResult {

    public final int reason;

    public MediaFailResult(int reason) {
        this.reason = reason;
    }

    @Override
    public String toString() {
        return "MediaFailResult{reason=" + reason + "}";
    }
}

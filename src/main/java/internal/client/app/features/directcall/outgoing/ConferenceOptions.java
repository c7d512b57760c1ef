package internal.client.app.features.directcall.outgoing;

/**
 * The conference a direct call goes on in: its id, and the room that carries it.
 */
public class ConferenceOptions {
    public final String roomId;
    public final String joinInfo;

    public ConferenceOptions(String roomId, String joinInfo) {
        this.roomId = roomId;
        this.joinInfo = joinInfo;
    }
}

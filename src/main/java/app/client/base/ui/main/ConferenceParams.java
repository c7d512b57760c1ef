package app.client.base.ui.main;

/**
 * What the main screen's presenter asks the conference screen to join: the room on its portal,
 * who joins and how (muted camera or microphone, at once or after the preview).
 */
public class ConferenceParams {
    public String portal;
    public String roomKey;
    public String displayName;
    public String roomPin;
    public String roomId;
    public String roomName;
    public String userName;
    public String password;
    public boolean guest;
    public String extension;
    public String tenant;
    public boolean cameraMuted;
    public boolean microphoneMuted;
    public String callId;
    public String endpointId;
    public boolean autoJoin;
}

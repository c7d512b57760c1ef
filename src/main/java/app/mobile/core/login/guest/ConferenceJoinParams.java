package app.mobile.core.login.guest;

/**
 * The media choices and name that a guest makes before joining.
 */
public class ConferenceJoinParams {
    public final boolean microphoneMuted;
    public final boolean cameraMuted;
    public final boolean voiceContentOnly;
    public final String guestName;

    public ConferenceJoinParams(boolean microphoneMuted, boolean cameraMuted, boolean voiceContentOnly, String guestName) {
        this.microphoneMuted = microphoneMuted;
        this.cameraMuted = cameraMuted;
        this.voiceContentOnly = voiceContentOnly;
        this.guestName = guestName;
    }
}

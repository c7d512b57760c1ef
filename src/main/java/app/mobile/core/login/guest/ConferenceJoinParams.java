package app.mobile.core.login.guest;

/**
 * The media choices and name that a guest makes before joining, and the conference joined.
 */
public class ConferenceJoinParams {
    public final boolean microphoneMuted;
    public final boolean cameraMuted;
    public final boolean voiceContentOnly;
    public final String guestName;
    /** The conference the join reached, where known (null otherwise). */
    public String meetingUrl;
    public String dialInNumber;
    public String dialInPin;
    public String participantToken;
    public String sessionId;
    public String conferenceType;

    public ConferenceJoinParams(boolean microphoneMuted, boolean cameraMuted, boolean voiceContentOnly, String guestName) {
        this.microphoneMuted = microphoneMuted;
        this.cameraMuted = cameraMuted;
        this.voiceContentOnly = voiceContentOnly;
        this.guestName = guestName;
    }
}

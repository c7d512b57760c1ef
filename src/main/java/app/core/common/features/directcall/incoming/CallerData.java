package app.core.common.features.directcall.incoming;

import java.io.Serializable;

/**
 * Who is calling in a direct call: the caller's name and avatar, the conference the call is in,
 * and whether the caller may be called back.
 */
public class CallerData implements Serializable {

    public final String name;
    public final String avatarUrl;
    public final String conferenceId;
    public final String conferenceKey;
    public final boolean canCallBack;
    /** Set once the call missed is dealt with: its missed-call dialog closes. */
    public boolean hideMissedCall;

    public CallerData(String name, String avatarUrl, String conferenceId, String conferenceKey, boolean canCallBack) {
        this.name = name;
        this.avatarUrl = avatarUrl;
        this.conferenceId = conferenceId;
        this.conferenceKey = conferenceKey;
        this.canCallBack = canCallBack;
    }

    public boolean shouldHideMissedCall() {
        return hideMissedCall;
    }
}

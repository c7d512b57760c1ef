package app.client.core.model;

import java.io.Serializable;

/**
 * A signed-in user's join of the room that a link names: the link's room and options, and the
 * user's own audio settings.
 */
public class JoinConferenceModel implements Serializable {
    public final String portal;
    public final String roomLink;
    public final boolean audioMuted;
    public final boolean segmentCall;
    public final String roomKey;
    public final String roomPin;
    public final String extData;
    public final String extDataType;
    public final boolean autoJoin;
    public final String displayName;
    public final String userName;
    public final String returnUrl;
    public final boolean cameraMuted;
    public final boolean microphoneMuted;

    public JoinConferenceModel(String portal, String roomLink, boolean audioMuted, boolean segmentCall,
                               String roomKey, String roomPin, String extData, String extDataType,
                               boolean autoJoin, String displayName, String userName, String returnUrl,
                               boolean cameraMuted, boolean microphoneMuted) {
        this.portal = portal;
        this.roomLink = roomLink;
        this.audioMuted = audioMuted;
        this.segmentCall = segmentCall;
        this.roomKey = roomKey;
        this.roomPin = roomPin;
        this.extData = extData;
        this.extDataType = extDataType;
        this.autoJoin = autoJoin;
        this.displayName = displayName;
        this.userName = userName;
        this.returnUrl = returnUrl;
        this.cameraMuted = cameraMuted;
        this.microphoneMuted = microphoneMuted;
    }

    @Override
    public String toString() {
        return "JoinConferenceModel{portal=" + portal + ", roomKey=" + roomKey + "}";
    }
}

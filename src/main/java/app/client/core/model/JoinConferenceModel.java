package app.client.core.model;

import shared.app.core.model.JoinConfModel;

/**
 * A signed-in user's join of the room that a link names (a JoinConfModel, as the main and portal
 * screens take it): the link's room and options, the user's own audio settings (microphone muted
 * by default, voice and content only) and the link's user name.
 */
public class JoinConferenceModel extends JoinConfModel {
    public final String roomLink;
    public final boolean audioMuted;
    public final boolean segmentCall;
    public final String userName;

    public JoinConferenceModel(String portal, String roomLink, boolean audioMuted, boolean segmentCall,
                               String roomKey, String roomPin, String extData, String extDataType,
                               boolean autoJoin, String displayName, String userName, String returnUrl,
                               boolean cameraMuted, boolean microphoneMuted) {
        super(portal, roomKey, microphoneMuted || audioMuted, cameraMuted, segmentCall, roomPin, extData,
                displayName, false, null, extDataType, returnUrl, null, autoJoin, null);
        this.roomLink = roomLink;
        this.audioMuted = audioMuted;
        this.segmentCall = segmentCall;
        this.userName = userName;
    }
}

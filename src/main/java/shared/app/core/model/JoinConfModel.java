package shared.app.core.model;

import java.io.Serializable;

/**
 * A request to join a conference as a guest: the room with this key on this portal, and, from a
 * guest link, the choices the user made before signing in (muted devices, name, room PIN ...).
 */
public class JoinConfModel implements Serializable {
    public final String portal;
    public final String roomKey;
    public boolean microphoneMuted;
    public boolean cameraMuted;
    public boolean voiceContentOnly;
    public String roomPin;
    public String extData;
    public String guestName;
    public boolean disabledTc;
    public String tenant;
    public String extDataType;
    public String returnUrl;
    public String launchSource;
    public boolean autoJoin;
    public String welcomeText;

    public JoinConfModel(String portal, String roomKey) {
        this.portal = portal;
        this.roomKey = roomKey;
    }

    public JoinConfModel(String portal, String roomKey, boolean microphoneMuted, boolean cameraMuted,
            boolean voiceContentOnly, String roomPin, String extData, String guestName, boolean disabledTc,
            String tenant, String extDataType, String returnUrl, String launchSource, boolean autoJoin,
            String welcomeText) {
        this(portal, roomKey);
        this.microphoneMuted = microphoneMuted;
        this.cameraMuted = cameraMuted;
        this.voiceContentOnly = voiceContentOnly;
        this.roomPin = roomPin;
        this.extData = extData;
        this.guestName = guestName;
        this.disabledTc = disabledTc;
        this.tenant = tenant;
        this.extDataType = extDataType;
        this.returnUrl = returnUrl;
        this.launchSource = launchSource;
        this.autoJoin = autoJoin;
        this.welcomeText = welcomeText;
    }

    @Override
    public String toString() {
        return "JoinConfModel(portal=" + portal + ", roomKey=" + roomKey + ")";
    }
}

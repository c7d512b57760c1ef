package shared.app.core.model;

import java.io.Serializable;

/**
 * A request to join a conference as a guest: the room with this key on this portal.
 */
public class JoinConfModel implements Serializable {
    public final String portal;
    public final String roomKey;

    public JoinConfModel(String portal, String roomKey) {
        this.portal = portal;
        this.roomKey = roomKey;
    }

    @Override
    public String toString() {
        return "JoinConfModel(portal=" + portal + ", roomKey=" + roomKey + ")";
    }
}

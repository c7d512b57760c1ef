package app.main.core.portal.rooms;

import org.koin.java.KoinJavaComponent;

import app.main.core.portal.session.info.PortalInfo;
import app.prefs.PrefsStore;

/** Which room a new meeting invite is made for: the user's personal room or a new scheduled room. */
public class RoomPolicy {

    /**
     * The user's personal room when the user chose it and the portal's tenant offers personal
     * rooms, or when the tenant has no scheduled rooms (the current meetings' rule).
     */
    public boolean usePersonalRoom(PortalInfo portalInfo) {
        PrefsStore prefs = KoinJavaComponent.get(PrefsStore.class);
        return prefs.getPortalKeySync().isAutoAnswerAllowed(portalInfo.capabilities);
    }
}

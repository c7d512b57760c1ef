package app.client.core.account.join;

import org.koin.java.KoinJavaComponent;

import app.guest.GuestManager;
import app.guest.GuestSession;
import app.mibevo.MibevoSession;
import app.network.NetworkProvider;

/**
 * Who is signed in when a join link opens, from the app's session (NetworkProvider: logged in,
 * type 2 for a guest) and its guest join (GuestManager's session).
 */
public class JoinSessionState {
    private final NetworkProvider networkProvider = KoinJavaComponent.get(NetworkProvider.class);
    private final GuestManager guestManager = KoinJavaComponent.get(GuestManager.class);

    /** A guest join is under way. */
    public boolean isGuestJoinActive() {
        return guestManager.getSessionState().getValue().isActive();
    }

    /** Signed in as a user (not as a guest). */
    public boolean isLoggedIn() {
        MibevoSession session = networkProvider.getStatusFlow().getValue();
        return session.getState().isLoggedIn() && session.getType() != 2;
    }

    public boolean isGuestLoggedIn() {
        MibevoSession session = networkProvider.getStatusFlow().getValue();
        return session.getState().isLoggedIn() && session.getType() == 2;
    }

    /** The guest session is of the user's own tenant, so the user's sign-in can go on from it. */
    public boolean shouldContinueLogin() {
        GuestSession guestSession = guestManager.getSessionState().getValue();
        return guestSession.isActive() && !guestSession.getCrossTenant();
    }
}

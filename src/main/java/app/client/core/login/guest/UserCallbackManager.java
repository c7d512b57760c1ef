package app.client.core.login.guest;

import app.mibevo.MibevoSession;
import app.network.NetworkProvider;

/**
 * Answers what kind of login the current session is, from the app's login state.
 */
public class UserCallbackManager {
    private final NetworkProvider networkProvider;

    public UserCallbackManager(NetworkProvider networkProvider) {
        this.networkProvider = networkProvider;
    }

    /** Logged in, and as a guest (session type 2). */
    public boolean isLoggedInAsGuest() {
        MibevoSession session = networkProvider.getStatusFlow().getValue();
        return session.getState().isLoggedIn() && session.getType() == 2;
    }
}

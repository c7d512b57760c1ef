package app.client.base.managers.session;

import org.koin.java.KoinJavaComponent;

import app.client.common.services.connectivity.CallManager;
import app.mibevo.LoginState;
import app.network.NetworkProvider;

/**
 * The old screens' view of the session and its network: whether the user is logged in and
 * whether the app is connected, read from the app's session (NetworkProvider) and CallManager.
 */
public class NetworkStatus {

    private final NetworkProvider session = KoinJavaComponent.get(NetworkProvider.class);
    private final CallManager connectivity = new CallManager();

    public boolean isLoggedIn() {
        return session.getStatusFlow().getValue().getState().isLoggedIn();
    }

    public boolean isConnected() {
        return connectivity.isConnected();
    }

    public boolean isNetworkDown() {
        return !isConnected();
    }

    /** A login is running: the session is being set up (again). */
    public boolean isResyncing() {
        return session.getStatusFlow().getValue().getState() == LoginState.LoginInProgress.INSTANCE;
    }

    /** The session is logged in and ready for requests. */
    public boolean isReady() {
        return isLoggedIn();
    }
}

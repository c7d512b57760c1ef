package app.client.base.managers.session;

import org.koin.java.KoinJavaComponent;

import app.client.common.services.connectivity.CallManager;
import app.mibevo.LoginState;
import app.network.NetworkProvider;
import kotlin.Unit;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Job;

/**
 * The old screens' view of the session and its network: whether the user is logged in and
 * whether the app is connected, read from the app's session (NetworkProvider) and CallManager.
 */
public class NetworkStatus {

    private final NetworkProvider session = KoinJavaComponent.get(NetworkProvider.class);
    private final CallManager connectivity = new CallManager();
    private boolean loggingOut;

    public boolean isLoggedIn() {
        return session.getStatusFlow().getValue().getState().isLoggedIn();
    }

    public boolean isConnected() {
        return connectivity.isConnected();
    }

    public boolean isNetworkDown() {
        return !isConnected();
    }

    /** The portal (tenant) the user is signed in to. */
    public String getCurrentTenant() {
        return session.getStatusFlow().getValue().getPortal().getUrl();
    }

    /** True from logout until the session has signed out. */
    public boolean isLoggingOut() {
        return loggingOut;
    }

    /** Signs the session out; invalidateToken also forgets the saved token and portal. */
    public void logout(boolean invalidateToken) {
        loggingOut = true;
        Job job = BuildersKt.launch(CoroutineScopeKt.MainScope(), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT,
                (scope, continuation) -> session.logout(invalidateToken, continuation));
        job.invokeOnCompletion(cause -> {
            loggingOut = false;
            return Unit.INSTANCE;
        });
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

package app.client.common.services.connectivity;

import com.mibevo.neomobile.util.LiveDataObservable;

import org.koin.java.KoinJavaComponent;

import app.network.NetworkState;
import io.reactivex.Observable;

/**
 * The old screens' connectivity checker: whether the app is connected (a network and, while
 * logged in, the SDK connection), now and as it changes, read from the app's NetworkState.
 */
public class CallManager {

    private final NetworkState networkState = KoinJavaComponent.get(NetworkState.class);

    public boolean isConnected() {
        return networkState.observeConnected().getValue();
    }

    public boolean isInternetAvailable() {
        return isConnected();
    }

    /** The connected state now and on each change, delivered on the main thread. */
    public Observable<Boolean> observeConnection() {
        return LiveDataObservable.onMainThread(networkState.observeConnected());
    }

    public Observable<Boolean> observeConnected() {
        return observeConnection();
    }

    public Observable<Boolean> internetAvailability() {
        return observeConnection();
    }
}

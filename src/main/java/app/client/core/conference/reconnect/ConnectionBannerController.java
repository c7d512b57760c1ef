package app.client.core.conference.reconnect;

import androidx.lifecycle.FlowLiveDataConversions;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;

import org.koin.java.KoinJavaComponent;

import app.network.NetworkState;

/**
 * Shows the attached view's no-network banner while the device is offline; a click on the banner
 * opens its dialog, which the user confirms. The reconnection screen and the old sign-in screens use it.
 */
public class ConnectionBannerController {
    private final LiveData<Boolean> connected;
    private ReconnectionView view;
    private boolean dialogShown;

    private final Observer<Boolean> observer = isConnected -> {
        view.onConnectivityChanged(isConnected);
        if (isConnected) {
            view.hideConnectionBanner();
            confirmBannerDialog();
        } else {
            view.showConnectionBanner();
        }
    };

    public ConnectionBannerController(NetworkState networkState) {
        connected = FlowLiveDataConversions.asLiveData(networkState.observeConnected());
    }

    public ConnectionBannerController() {
        this(KoinJavaComponent.get(NetworkState.class));
    }

    public void attach(ReconnectionView view) {
        this.view = view;
        connected.observeForever(observer);
    }

    public void detach() {
        connected.removeObserver(observer);
        view = null;
    }

    /** Stops following the connection, closing the dialog if it shows. */
    public void stop() {
        confirmBannerDialog();
        detach();
    }

    public void bannerClicked() {
        if (view != null && !dialogShown) {
            dialogShown = true;
            view.showConnectionBannerDialog();
        }
    }

    public void onBannerClicked() {
        bannerClicked();
    }

    public void onBannerOkClicked() {
        confirmBannerDialog();
    }

    public void confirmBannerDialog() {
        if (view != null && dialogShown) {
            dialogShown = false;
            view.hideConnectionBannerDialog();
        }
    }

    /** The dialog's button closed it. */
    public void onDialogConfirmed() {
        dialogShown = false;
    }

    /** The dialog's button closed it; the banner follows the connection as it is now. */
    public void onDialogRetry() {
        onDialogConfirmed();
        Boolean isConnected = connected.getValue();
        if (view != null && isConnected != null) {
            observer.onChanged(isConnected);
        }
    }
}

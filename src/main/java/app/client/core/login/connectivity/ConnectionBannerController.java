package app.client.core.login.connectivity;

import com.mibevo.neomobile.core.services.ServiceLocator;

import app.client.common.services.connectivity.CallManager;
import io.reactivex.disposables.Disposable;

/**
 * Shows the "no connection" banner of a sign-in screen while the app is offline; a click on the
 * banner opens a dialog that explains it.
 */
public class ConnectionBannerController {
    private final CallManager callManager = ServiceLocator.get(CallManager.class);
    private ConnectionBannerView view;
    private Disposable connectionDisposable;
    private boolean dialogShown;

    public void attach(ConnectionBannerView view) {
        this.view = view;
        connectionDisposable = callManager.observeConnection().subscribe(this::onConnectionChanged);
    }

    public void stop() {
        if (connectionDisposable != null) {
            connectionDisposable.dispose();
            connectionDisposable = null;
        }
        if (dialogShown) {
            dialogShown = false;
            view.hideConnectionBannerDialog();
        }
        view = null;
    }

    private void onConnectionChanged(boolean connected) {
        view.onConnectivityChanged(connected);
        if (connected) {
            view.hideConnectionBanner();
            if (dialogShown) {
                dialogShown = false;
                view.hideConnectionBannerDialog();
            }
        } else {
            view.showConnectionBanner();
        }
    }

    public void onBannerClicked() {
        if (view != null && !dialogShown) {
            dialogShown = true;
            view.showConnectionBannerDialog();
        }
    }

    /** The dialog's button closed it. */
    public void onDialogConfirmed() {
        dialogShown = false;
    }

    /** The dialog's button closed it; the banner follows the connection as it is now. */
    public void onDialogRetry() {
        onDialogConfirmed();
        if (view != null) {
            onConnectionChanged(callManager.isConnected());
        }
    }
}

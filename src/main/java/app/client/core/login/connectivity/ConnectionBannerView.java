package app.client.core.login.connectivity;

import app.client.core.conference.reconnect.ReconnectionView;
import app.client.core.features.search.ConnectivityListener;

/**
 * A sign-in screen with the "no connection" banner and the dialog it opens.
 */
public interface ConnectionBannerView extends ConnectivityListener, ReconnectionView {
    @Override
    default void onConnectivityChanged(boolean connected) {
        ConnectivityListener.super.onConnectivityChanged(connected);
    }

    void showConnectionBanner();

    void hideConnectionBanner();

    void showConnectionBannerDialog();

    void hideConnectionBannerDialog();
}

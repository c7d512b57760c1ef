package app.client.core.login.connectivity;

import app.client.core.features.search.ConnectivityListener;

/**
 * A sign-in screen with the "no connection" banner and the dialog it opens.
 */
public interface ConnectionBannerView extends ConnectivityListener {
    void showConnectionBanner();

    void hideConnectionBanner();

    void showConnectionBannerDialog();

    void hideConnectionBannerDialog();
}

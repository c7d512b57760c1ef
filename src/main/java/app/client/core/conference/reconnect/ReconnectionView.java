package app.client.core.conference.reconnect;

/** The reconnection screen as its presenter drives it: the no-network banner and its dialog. */
public interface ReconnectionView {
    void onConnectivityChanged(boolean isConnected);

    void showConnectionBanner();

    void hideConnectionBanner();

    void showConnectionBannerDialog();

    void hideConnectionBannerDialog();
}

package app.client.core.login.guest;

import app.client.base.features.tos.data.TosContent;
import app.client.core.conference.reconnect.ReconnectionView;

/**
 * The screen that offers a guest to rejoin, as its presenter drives it: the no-network banner and
 * its dialog, the rejoin buttons (enabled while connected) and the terms of service.
 */
public interface GuestEnterAgainView extends ReconnectionView {
    void initView();

    void showTosDialog(TosContent tosContent, boolean termsChecked, boolean privacyChecked);

    void hideTosDialog();

    void setTosButtonVisible(boolean visible);

    void setRejoinButtonsEnabled(boolean enable);

    @Override
    default void onConnectivityChanged(boolean isConnected) {
        setRejoinButtonsEnabled(isConnected);
    }
}

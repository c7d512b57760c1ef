package app.client.core.conference.reconnect;

import org.koin.java.KoinJavaComponent;

import app.network.NetworkState;

/** Keeps the reconnection screen's view and its connectivity banner across recreation. */
public class ReconnectionPresenter {
    public ReconnectionView view;
    public final ConnectionBannerController connectivity =
            new ConnectionBannerController(KoinJavaComponent.get(NetworkState.class));
}

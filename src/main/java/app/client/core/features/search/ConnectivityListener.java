package app.client.core.features.search;

/**
 * Told when the connection comes or goes: either as one change, or as the network being
 * available or lost.
 */
public interface ConnectivityListener {

    default void onConnectivityChanged(boolean connected) {
        if (connected) {
            onNetworkAvailable();
        } else {
            onNetworkLost();
        }
    }

    default void onNetworkAvailable() {
    }

    default void onNetworkLost() {
    }
}

package app.client.core.features.search;

/**
 * Told when the connection comes or goes.
 */
public interface ConnectivityListener {

    default void onConnectivityChanged(boolean connected) {
    }
}

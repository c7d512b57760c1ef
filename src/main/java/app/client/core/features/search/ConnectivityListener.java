package app.client.core.features.search;

/**
 * Told when the connection comes or goes.
 */
public interface ConnectivityListener {

    void onConnectivityChanged(boolean connected);
}

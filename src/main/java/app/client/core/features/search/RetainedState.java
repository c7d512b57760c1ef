package app.client.core.features.search;

import com.mibevo.neomobile.config.search.ContactSearchTracker;
import com.mibevo.neomobile.core.services.ServiceLocator;

import io.reactivex.disposables.Disposable;

/**
 * The search screen's state kept across its re-creation: while a screen is attached, it is told
 * each change of the connection (the current one first).
 */
public class RetainedState {

    private Disposable connection;

    public void attach(ConnectivityListener listener) {
        detach();
        connection = ServiceLocator.get(ContactSearchTracker.class).changes()
                .subscribe(listener::onConnectivityChanged);
    }

    public void detach() {
        if (connection != null) {
            connection.dispose();
            connection = null;
        }
    }
}

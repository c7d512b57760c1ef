package com.mibevo.neomobile.config.search;

import app.client.common.services.connectivity.CallManager;
import io.reactivex.Observable;

/**
 * The old screens' watch on the internet connection: each change of the connected state.
 */
public class ContactSearchTracker {

    private final CallManager connectivity = new CallManager();

    public Observable<Boolean> changes() {
        return connectivity.observeConnection();
    }

    public Observable<Boolean> observeInternetConnection() {
        return changes();
    }
}

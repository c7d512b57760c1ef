package com.mibevo.neomobile.core;

import org.koin.java.KoinJavaComponent;

import app.prefs.PrefsStore;

/**
 * The app's settings as the old screens read them, from the current app's PrefsStore.
 */
public class AppContainer {
    private final PrefsStore prefsStore = KoinJavaComponent.get(PrefsStore.class);

    /**
     * The signed-in user's call settings, read at the moment of each call.
     */
    public CallSettings callSettings() {
        return new CallSettings(prefsStore.getPortalKeySync());
    }
}

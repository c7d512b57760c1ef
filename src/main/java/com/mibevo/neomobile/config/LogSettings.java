package com.mibevo.neomobile.config;

import org.koin.java.KoinJavaComponent;

import app.prefs.PrefsStore;

/**
 * The old screens' log settings: the SDK log filter, kept in the app's preferences.
 */
public class LogSettings {

    private final PrefsStore prefs = KoinJavaComponent.get(PrefsStore.class);

    public String getFilter() {
        return prefs.getLogFilterConfig().get();
    }

    public void setFilter(String filter) {
        prefs.getLogFilterConfig().set(filter);
    }
}

package com.mibevo.neomobile.config;

import android.content.Context;

import com.mibevo.neomobile.config.user.SharedPreferencesUserSettings;
import com.mibevo.neomobile.config.user.UserSettings;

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

    /** The user's call and meeting defaults, kept in the "user_settings" preferences. */
    public UserSettings getUserSettings() {
        Context context = KoinJavaComponent.get(Context.class);
        return new SharedPreferencesUserSettings(
                context.getSharedPreferences("user_settings", Context.MODE_PRIVATE));
    }

    /** The portal the user signs in to, as stored. */
    public String getDomain() {
        return prefs.getPortalKey().get().getUrl();
    }

    /** Stores that the EULA of this version was agreed to. */
    public void saveEulaVersion(String version) {
        prefs.getEulaAgreed().set(!version.isEmpty());
    }
}

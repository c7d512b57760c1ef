package com.mibevo.neomobile.config;

import android.Manifest;
import android.content.Context;
import android.content.SharedPreferences;

import com.mibevo.neomobile.config.user.SharedPreferencesUserSettings;
import com.mibevo.neomobile.config.user.UserSettings;

import org.koin.java.KoinJavaComponent;

import app.main.core.portal.rooms.RoomPolicy;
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

    /**
     * Whether calendar access was asked for and denied: the flag the app's permissions manager
     * keeps for the permission.
     */
    public boolean wasCalendarPermissionRequested() {
        return permissionPreferences().getBoolean(Manifest.permission.READ_CALENDAR, false);
    }

    public void setCalendarPermissionRequested(boolean requested) {
        permissionPreferences().edit().putBoolean(Manifest.permission.READ_CALENDAR, requested).apply();
    }

    private SharedPreferences permissionPreferences() {
        Context context = KoinJavaComponent.get(Context.class);
        return context.getSharedPreferences("permissions", Context.MODE_PRIVATE);
    }

    /** Which room a new meeting invite is made for. */
    public RoomPolicy getRoomPolicy() {
        return new RoomPolicy();
    }

    /** The portal the user signs in to, as stored. */
    public String getDomain() {
        return prefs.getPortalKey().get().getUrl();
    }
}

package com.mibevo.neomobile.config;

import android.Manifest;
import android.content.Context;
import android.content.SharedPreferences;

import com.mibevo.neomobile.config.user.SharedPreferencesUserSettings;
import com.mibevo.neomobile.config.user.UserSettings;

import org.json.JSONArray;
import org.json.JSONException;
import org.koin.java.KoinJavaComponent;

import java.util.ArrayList;
import java.util.List;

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

    /** Stores that the EULA of this version was agreed to. */
    public void saveEulaVersion(String version) {
        prefs.getEulaAgreed().set(!version.isEmpty());
    }

    /** The recent search queries, newest first, as a JSON array (shared with the current search screen). */
    public String getSearchHistory() {
        return new JSONArray(prefs.getPortalKeySync().getSearchHistory().get()).toString();
    }

    /** Stores the recent search queries given as a JSON array of strings. */
    public void setSearchHistory(String json) {
        List<String> history = new ArrayList<>();
        try {
            JSONArray array = new JSONArray(json);
            for (int i = 0; i < array.length(); i++) {
                history.add(array.getString(i));
            }
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }
        prefs.getPortalKeySync().getSearchHistory().set(history);
    }

    /** The search list's options (its toggles), kept in the app's preferences. */
    public ListOptions getListOptions() {
        Context context = KoinJavaComponent.get(Context.class);
        return new ListOptions(context.getSharedPreferences("search_list_options", Context.MODE_PRIVATE));
    }

    /** Whether each search list option is on, by its name. */
    public static class ListOptions {
        private final SharedPreferences preferences;

        ListOptions(SharedPreferences preferences) {
            this.preferences = preferences;
        }

        public boolean isChecked(String option) {
            return preferences.getBoolean(option, false);
        }

        public void setChecked(String option, boolean checked) {
            preferences.edit().putBoolean(option, checked).apply();
        }
    }
}

package app.mobile.core.prefs;

import android.content.SharedPreferences;

import org.koin.java.KoinJavaComponent;

import app.prefs.PrefsStore;

/**
 * The guest names kept on this device: the one typed for a portal's own guest link (the app's
 * PrefsStore guest name) and the one typed for a link that another app opened (external data).
 * A null name clears the saved one.
 */
public class AppPreferences {
    private static final String EXTERNAL_GUEST_NAME_KEY = "EXTERNAL_GUEST_NAME_KEY";

    private final PrefsStore prefs = KoinJavaComponent.get(PrefsStore.class);

    public String getGuestName() {
        return prefs.getGuestName().get();
    }

    public void setGuestName(String guestName) {
        prefs.getGuestName().set(guestName != null ? guestName : "");
    }

    public String getExternalGuestName() {
        return prefs.getPreferences().getString(EXTERNAL_GUEST_NAME_KEY, "");
    }

    public void setExternalGuestName(String guestName) {
        SharedPreferences.Editor editor = prefs.getPreferences().edit();
        if (guestName != null) {
            editor.putString(EXTERNAL_GUEST_NAME_KEY, guestName);
        } else {
            editor.remove(EXTERNAL_GUEST_NAME_KEY);
        }
        editor.apply();
    }
}

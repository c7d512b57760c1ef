/*
 * Backs the flag with one boolean in app-private shared preferences.
 */
package app.main.core.settings;

import android.content.Context;
import android.content.SharedPreferences;

import org.koin.java.KoinJavaComponent;

/**
 * Keeps the flag in the "permissions" preferences, beside the permission states PermissionsManager
 * stores there.
 */
public class PermissionsSettingsImpl implements PermissionsSettings {
    private static final String ASKED_FOR_PERMISSIONS = "ASKED_FOR_PERMISSIONS";

    /**
     * The Context is taken from Koin when the object is built.
     */
    private final SharedPreferences preferences = KoinJavaComponent.<Context>get(Context.class)
            .getSharedPreferences("permissions", Context.MODE_PRIVATE);

    @Override
    public boolean isAskedForPermissions() {
        // False until the flag is first written.
        return preferences.getBoolean(ASKED_FOR_PERMISSIONS, false);
    }

    @Override
    public void setAskedForPermissions(boolean asked) {
        // apply() updates memory at once and writes the file in the background.
        preferences.edit().putBoolean(ASKED_FOR_PERMISSIONS, asked).apply();
    }
}

package shared.app.core.base;

import android.content.Context;

import com.mibevo.neomobile.config.LogSettings;

/**
 * The sign-in settings a screen reads and writes, kept in the app's preferences.
 */
public class LoginInfoImpl extends LogSettings {
    public final Context context;

    public LoginInfoImpl(Context context) {
        this.context = context;
    }
}

/*
 * Two static helpers: createFlow passes its four arguments to a new t_2 and hands that to f0_2.b,
 * and readBoolean reads one boolean from SharedPreferences.
 */
package app.permission.dialogs;

import ag.f0_2;
import kotlin.jvm.internal.Intrinsics;
import ag.t_2;

import android.content.SharedPreferences;

public final class PrefsHelper {
    public static gg.i_2 createFlow(Class cls, String sharedPreferencesName, String preferenceKey, int mode) {
        return f0_2.b(new t_2(cls, sharedPreferencesName, preferenceKey, mode));
    }

    public static Boolean readBoolean(SharedPreferences prefs, String name, String cls, String key, String preferenceName, boolean defValue) {
        // name and key serve only as the labels for the null checks on prefs and cls; the value
        // comes from preferenceName, or defValue if it is absent.
        Intrinsics.checkNotNullParameter(prefs, name);
        Intrinsics.checkNotNullParameter(cls, key);
        return Boolean.valueOf(prefs.getBoolean(preferenceName, defValue));
    }
}

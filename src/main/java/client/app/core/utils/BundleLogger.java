package client.app.core.utils;

import android.os.Bundle;
import i.d.a.a.c.k.p_2;

/**
 * Logs each key and value of a bundle.
 */
public final class BundleLogger {

    private BundleLogger() {
    }

    public static void log(String tag, Bundle bundle) {
        if (bundle == null) {
            p_2.c(tag, "bundle is null");
            return;
        }
        for (String key : bundle.keySet()) {
            p_2.c(tag, key + " = " + bundle.get(key));
        }
    }
}

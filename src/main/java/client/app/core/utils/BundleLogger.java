/*
 * Writes each entry of a bundle to the debug log as key = value, or a single line when the bundle
 * is null.
 */
package client.app.core.utils;

import android.os.Bundle;
import com.mibevo.neomobile.logging.Logger;

/**
 * Logs each key and value of a bundle.
 */
public final class BundleLogger {

    private BundleLogger() {
    }

    public static void log(String tag, Bundle bundle) {
        if (bundle == null) {
            Logger.debug(tag, "bundle is null");
            return;
        }
        for (String key : bundle.keySet()) {
            Logger.debug(tag, key + " = " + bundle.get(key));
        }
    }
}

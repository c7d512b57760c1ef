/*
 * Registers no handler; each call only writes a debug line, level 3 being Log.DEBUG, when that tag
 * allows debug logging.
 */
package crashlytics2;

import android.util.Log;

public class BreadcrumbLogger implements BreadcrumbRegistrar {
    @Override // BreadcrumbRegistrar
    public void registerBreadcrumbHandler(BreadcrumbEvent breadcrumbEvent) {
        if (Log.isLoggable("FirebaseCrashlytics", 3)) {
            Log.d("FirebaseCrashlytics", "Could not register handler for breadcrumbs events.", null);
        }
    }
}

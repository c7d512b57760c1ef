/*
 * Finds the Application behind a Context while carrying over any attribution tag. Lookup starts
 * from the application context and unwraps ContextWrapper layers until an Application is reached.
 * On Android R and later, each layer's tag is re-applied to the next base context.
 */
package app.capture;

import android.app.Application;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Build;

public final class ContextUtils {

    /**
     * These calls exist only from API level R onward, so every caller here checks the SDK version
     * before using them.
     */
    public static class AttributionHelper {
        public static String readAttributionTag(Context context) {
            return context.getAttributionTag();
        }

        public static Context createAttributionContext(Context context, String tag) {
            return context.createAttributionContext(tag);
        }
    }

    public static Application getApplication(Context context) {
        Context current = getBaseAttributedContext(context);
        // Unwrap context wrappers until the Application is reached, keeping the attribution tag
        while (current instanceof ContextWrapper) {
            if (current instanceof Application) {
                return (Application) current;
            }
            ContextWrapper contextWrapper = (ContextWrapper) current;
            current = contextWrapper.getBaseContext();
            // The tag is read from the wrapper before descent, so the unwrapped base context keeps
            // the attribution the wrapper carried.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                String readAttributionTag = AttributionHelper.readAttributionTag(contextWrapper);
                current = readAttributionTag != null ? AttributionHelper.createAttributionContext(current, readAttributionTag) : current;
            }
        }
        // Reached when the chain ends in a context that is neither a wrapper nor an Application.
        return null;
    }

    public static Context getBaseAttributedContext(Context context) {
        Context applicationContext = context.getApplicationContext();
        String tag = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            tag = AttributionHelper.readAttributionTag(context);
        }
        return tag != null ? AttributionHelper.createAttributionContext(applicationContext, tag) : applicationContext;
    }
}

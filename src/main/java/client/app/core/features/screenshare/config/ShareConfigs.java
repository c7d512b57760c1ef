package client.app.core.features.screenshare.config;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * The size of a screen share's capture.
 */
public class ShareConfigs {

    public final int width;
    public final int height;
    public final int densityDpi;

    public ShareConfigs(int width, int height, int densityDpi) {
        this.width = width;
        this.height = height;
        this.densityDpi = densityDpi;
    }

    /** The share's size and density, from the screen as it is now (after a rotation, for example). */
    public static ShareConfigs create(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return new ShareConfigs(metrics.widthPixels, metrics.heightPixels, metrics.densityDpi);
    }
}

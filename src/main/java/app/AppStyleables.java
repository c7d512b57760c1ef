package app;

import com.mibevo.neomobile.R;

/** The app's styleable attribute arrays under the names the custom views use. */
public final class AppStyleables {

    public static final int[] DynamicMultiRowLayout = R.styleable.DynamicMultiRowLayout;

    private AppStyleables() {
    }
}

package app;

import com.mibevo.neomobile.R;

/** The app's styleable attribute arrays under the names the custom views use. */
public final class AppStyleables {

    public static final int[] DynamicMultiRowLayout = R.styleable.DynamicMultiRowLayout;
    public static final int[] DtmfButton = R.styleable.DtmfButton;
    public static final int[] LoadingView = R.styleable.LoadingView;
    public static final int[] ContactView = R.styleable.ContactView;

    private AppStyleables() {
    }
}

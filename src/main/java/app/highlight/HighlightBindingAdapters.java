package app.highlight;

import com.mibevo.neomobile.ui.conference.ringing.HighlightLayout;

/** Colours the two rings of the ringing screen's highlight: primary is the outer (first) ring. */
public final class HighlightBindingAdapters {

    private HighlightBindingAdapters() {
    }

    public static void setPrimaryColor(HighlightLayout view, int color) {
        view.setOuterColor(color);
    }

    public static void setSecondaryColor(HighlightLayout view, int color) {
        view.setInnerColor(color);
    }
}

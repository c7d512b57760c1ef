package app.mobile.core.model;

/**
 * What the terms-of-service dialog shows, and whether it is to be shown.
 */
public class TosDialogParameters {
    public final boolean shouldShow;
    public final String title;
    public final String text;
    public final String link;

    public TosDialogParameters(boolean shouldShow, String title, String text, String link) {
        this.shouldShow = shouldShow;
        this.title = title;
        this.text = text;
        this.link = link;
    }

    @Override
    public String toString() {
        return "TosDialogParameters{shouldShow=" + shouldShow + ", title=" + title + ", link=" + link + "}";
    }
}

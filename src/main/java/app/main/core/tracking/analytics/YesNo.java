package app.main.core.tracking.analytics;

/**
 * A yes or no choice, with the label analytics reports for it.
 */
public enum YesNo {
    Yes("yes"),
    No("no");

    public final String value;

    YesNo(String value) {
        this.value = value;
    }
}

package client.app.core.utils.special;

/**
 * The features special chat messages are for, by the name they carry.
 */
public enum Feature {
    UNKNOWN(""),
    SNAPSHOT("snapshot"),
    TORBEVIK("torbevik");

    public final String featureName;

    Feature(String featureName) {
        this.featureName = featureName;
    }
}

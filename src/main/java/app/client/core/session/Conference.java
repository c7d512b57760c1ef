package app.client.core.session;

/**
 * What a started conference is, passed to the conference screen with its intent.
 */
public class Conference {

    public enum Type {
        LEGACY_CALL
    }
}

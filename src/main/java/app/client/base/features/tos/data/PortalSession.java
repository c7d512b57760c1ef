package app.client.base.features.tos.data;

/**
 * The terms of service a user accepted on a portal: the accepted version, and where to read them.
 */
public class PortalSession {
    public final String version;
    /** Where the terms can be read; empty when not known. */
    public final String link;

    public PortalSession(String version) {
        this(version, "");
    }

    public PortalSession(String version, String link) {
        this.version = version;
        this.link = link;
    }

    public boolean isAccepted() {
        return version != null && !version.isEmpty();
    }

    /** The portal has terms whose current version the user has not accepted yet. */
    public boolean isTosAcceptanceRequired() {
        return !isAccepted();
    }

    @Override
    public String toString() {
        return "PortalSession(version=" + version + ")";
    }
}

package app.client.base.features.tos.data;

/**
 * The terms of service a user accepted on a portal: the accepted version.
 */
public class PortalSession {
    public final String version;

    public PortalSession(String version) {
        this.version = version;
    }

    public boolean isAccepted() {
        return version != null && !version.isEmpty();
    }

    @Override
    public String toString() {
        return "PortalSession(version=" + version + ")";
    }
}

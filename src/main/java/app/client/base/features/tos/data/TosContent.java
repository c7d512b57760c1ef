package app.client.base.features.tos.data;

/**
 * The terms of service a portal asks its users to accept: the version, its domain and the links
 * to the terms and to the privacy policy.
 */
public class TosContent extends PortalSession {
    public final String domain;
    public final String termsLink;
    public final String privacyLink;

    public TosContent(String domain, String version, String termsLink, String privacyLink) {
        super(version, termsLink);
        this.domain = domain;
        this.termsLink = termsLink;
        this.privacyLink = privacyLink;
    }

    @Override
    public String toString() {
        return "TosContent(domain=" + domain + ", version=" + version + ", termsLink=" + termsLink
                + ", privacyLink=" + privacyLink + ")";
    }
}

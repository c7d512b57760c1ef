package app.client.core.util.analytics;

/**
 * How a sign-in was made, as analytics reports it: with a user name and password on the portal,
 * or through the portal's SAML page.
 */
public enum AuthType {
    Portal("portal"),
    Saml("saml");

    public final String value;

    AuthType(String value) {
        this.value = value;
    }
}

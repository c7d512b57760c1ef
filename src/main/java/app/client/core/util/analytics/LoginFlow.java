package app.client.core.util.analytics;

/**
 * Which sign-in flow the user went through, as analytics reports it.
 */
public enum LoginFlow {
    Regular("regular"),
    Saml("saml");

    public final String value;

    LoginFlow(String value) {
        this.value = value;
    }
}
